/*
 * Tests the ETC hub and its list pages against StubServer. Hub buttons either show a not-ready
 * toast or open the guide and invoice pages, whose content loads asynchronously. Rows in
 * NewsActivity and FindNetActivity open TripDealDetailActivity and NetDetailActivity through
 * tapFirstRow. With an unreachable base URL, FindNetActivity gets no list adapter and shows the
 * network-error text, which shows finds by walking the view tree.
 */
package com.ralvelio.trafficmanager.ui.etc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.ui.tripinfo.TripDealDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.next;
import static com.ralvelio.trafficmanager.ui.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ETCActivityTest {

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @Test
    public void hubOpensTheGuideAndTheInvoicePage() throws Exception {
        ETCActivity hub = Robolectric.buildActivity(ETCActivity.class).setup().get();
        click(hub, R.id.btnFee);
        // The fee button gives its toast straight away, with no request to wait for.
        assertEquals("正在努力建设中", ShadowToast.getTextOfLatestToast());

        click(hub, R.id.btnGuide);
        Activity guide = next(hub);
        await(() -> "ETC办理指南".equals(text(guide, R.id.tvTitle)));

        click(hub, R.id.btnRecipe);
        Activity receipt = next(hub);
        await(() -> "电子发票".equals(text(receipt, R.id.tvTitle)));
        // The invoice date is checked only after the awaited title, since both come from the same
        // load.
        assertEquals("2019-06-02", text(receipt, R.id.tvDate));
        // no browser is installed here
        click(receipt, R.id.tvTitle);
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsAndOutletsOpenTheirDetails() throws Exception {
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Activity article = tapFirstRow(news);
        assertTrue(article instanceof TripDealDetailActivity);
        assertEquals("ETC用户通行费95折", text(article, R.id.tvTitle));

        Activity outlets = Robolectric.buildActivity(FindNetActivity.class).setup().get();
        Activity outlet = tapFirstRow(outlets);
        assertTrue(outlet instanceof NetDetailActivity);
        assertEquals("银川ETC客服网点", text(outlet, R.id.tvTitle));
        assertEquals("2019-06-03", text(outlet, R.id.tvDate));

        Activity consumption = Robolectric.buildActivity(FindCustomActivity.class).setup().get();
        assertEquals("消费查询", text(consumption, R.id.barTitle));
    }

    @Test
    public void unreachableServerShowsTheErrorPage() throws Exception {
        // An address the test expects to fail; the finally block restores the StubServer URL as
        // soon as the activity is built.
        System.setProperty("trafficmanager.baseUrl", "http://127.0.0.1:1/");
        Activity outlets;
        try {
            outlets = Robolectric.buildActivity(FindNetActivity.class).setup().get();
        } finally {
            System.setProperty("trafficmanager.baseUrl", StubServer.url());
        }
        View loading = outlets.findViewById(R.id.loadingLayout);
        await(() -> shows(loading, "网络异常"));
        // After the failed load the list never gets an adapter.
        assertEquals(null, ((ListView) outlets.findViewById(R.id.listView)).getAdapter());
    }

    private static Activity tapFirstRow(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        // Waits for the server-loaded adapter before tapping, since the click needs a row to bind.
        await(() -> list.getAdapter() != null);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // next returns the activity started by the row tap.
        return next(activity);
    }

    /** Whether a shown text view under root reads text. */
    private static boolean shows(View root, String text) {
        // Returns false at any view that is not VISIBLE without searching below it, so a match
        // means every view from root down to the text is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) return false;
        // The whole text must match exactly; a text that only contains the string does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            // Searches children depth-first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
