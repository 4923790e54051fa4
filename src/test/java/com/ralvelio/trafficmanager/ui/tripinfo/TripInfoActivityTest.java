/*
 * Robolectric tests for the trip-information screens against the stub server. The tabbed feed
 * screen must have four feeds: an article row opens the deal detail and a live-video row opens the
 * web-video screen. Sharing from the video screen is checked in an environment with no client
 * apps. The news and road-maintenance lists are checked for their contents and the maintenance
 * detail. Helpers find a feed's ListView through its fragment's "param" argument, tap its first
 * row and pick items from the share dialog.
 */
package com.ralvelio.trafficmanager.ui.tripinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.ui.VideoWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.next;
import static com.ralvelio.trafficmanager.ui.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripInfoActivityTest {

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @Test
    public void fourFeedsOpenArticleOrLiveVideo() throws Exception {
        TripInfoActivity activity = Robolectric.buildActivity(TripInfoActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Four tabs, with the live-video feed last at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("视频直播", tabs.getTabAt(3).getText().toString());

        Activity article = tapFirstRow(activity, "industry-news");
        assertTrue(article instanceof TripDealDetailActivity);
        assertEquals("全区高速公路ETC门架系统完成调试", text(article, R.id.tvTitle));

        Activity video = tapFirstRow(activity, "live_video");
        assertTrue(video instanceof VideoWebViewActivity);
        assertEquals("黄河大桥实时画面", text(video, R.id.tvTitle));
    }

    @Test
    public void sharingWantsTheClientApps() {
        // The video screen receives the ETCNews built by firstNews under the "news" extra.
        Intent intent = new Intent().putExtra("news", firstNews());
        Activity video = Robolectric.buildActivity(VideoWebViewActivity.class, intent).setup().get();

        // No other apps are installed under Robolectric, so share items 1 and 2 each end in a
        // not-installed toast.
        share(video, 1);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        share(video, 2);
        assertEquals("您还未安装微博客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsAndRoadMaintenanceListsOpenTheirDetails() throws Exception {
        Activity deals = Robolectric.buildActivity(TripDealActivity.class).setup().get();
        ListView all = deals.findViewById(R.id.listView);
        await(() -> all.getAdapter() != null);
        // The news list holds four entries from the stub.
        assertEquals(4, all.getAdapter().getCount());

        Activity maintain = Robolectric.buildActivity(RoadMaintainActivity.class).setup().get();
        ListView list = maintain.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        // A fresh row view for position 1, the second row, is passed along with the click.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity detail = next(maintain);
        assertTrue(detail instanceof RoadMaintainDetailActivity);
        assertEquals("定武高速护栏更换", text(detail, R.id.tvTitle));
        assertEquals("2019-12-05", text(detail, R.id.tvDate));
        WebView measures = detail.findViewById(R.id.tvMeature);
        // The measures are loaded into the WebView as HTML through loadDataWithBaseURL, which the
        // shadow records.
        assertEquals("<p>施工路段限速60公里。</p>", shadowOf(measures).getLastLoadDataWithBaseURL().data);
    }

    private static ETCNews firstNews() {
        return new Gson().fromJson("{\"title\": \"黄河大桥实时画面\", \"summary\": \"直播\", "
                + "\"content\": \"\", \"detailLink\": \"https://portal.example/live/2\"}", ETCNews.class);
    }

    private static void share(Activity video, int item) {
        Toolbar toolbar = video.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menuShare, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The share menu shows a support AlertDialog; its items are clicked through its ListView.
        ListView items = ((AlertDialog) dialog).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView feed(TripInfoActivity activity, String param) {
        // Fragments are matched by their "param" argument. Every scanned fragment needs arguments
        // and a created view, or this throws.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (param.equals(page.getArguments().getString("param"))) {
                return page.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + param);
    }

    private static Activity tapFirstRow(TripInfoActivity activity, String param) throws Exception {
        ListView list = feed(activity, param);
        await(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // next from AccountScreens gives the activity that the row click started.
        return next(activity);
    }
}
