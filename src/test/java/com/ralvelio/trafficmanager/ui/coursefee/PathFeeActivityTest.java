/*
 * Tests PathFeeActivity and the CourseFeeActivity hub against StubServer. The city pickers are
 * AlertDialog lists opened from text buttons, and choose opens one and taps a position. Once the
 * server has filled spinnerStart's adapter, picking a start and an end and searching fills
 * listView with fee rows. A search with no start, no end, or the same city at both ends shows a
 * toast and leaves the list without an adapter. The hub test follows the news, weight and path-fee
 * buttons using next and text from AccountScreens.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.AccountScreens.click;
import static com.ralvelio.trafficmanager.ui.AccountScreens.next;
import static com.ralvelio.trafficmanager.ui.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PathFeeActivityTest {

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @Test
    public void chosenCitiesGiveTheFeeOfEachVehicleClass() throws Exception {
        PathFeeActivity activity = Robolectric.buildActivity(PathFeeActivity.class).setup().get();
        // The city list arrives from the server; the pickers are only opened once spinnerStart has
        // an adapter.
        await(() -> activity.spinnerStart.getAdapter() != null);

        choose(activity, R.id.btnStart, 0);
        // Positions 0 and 2 in the server's city list are expected to be 银川 and 吴忠, as the next
        // asserts check.
        choose(activity, R.id.btnEnd, 2);
        assertEquals("银川", activity.btnStart.getText().toString());
        assertEquals("吴忠", activity.btnEnd.getText().toString());
        click(activity, R.id.btnSearch);
        await(() -> activity.listView.getAdapter() != null);

        // Four fee rows are expected, with the first row's fee reading "27.45".
        assertEquals(4, activity.listView.getAdapter().getCount());
        TextView row = activity.listView.getAdapter().getView(0, null, activity.listView)
                .findViewById(R.id.tvFee);
        assertEquals("27.45", row.getText().toString());
    }

    @Test
    public void searchWantsTwoDifferentEnds() throws Exception {
        PathFeeActivity activity = Robolectric.buildActivity(PathFeeActivity.class).setup().get();
        await(() -> activity.spinnerStart.getAdapter() != null);

        click(activity, R.id.btnSearch);
        // These checks have no await: the missing-start and missing-end toasts must appear as soon
        // as the click is handled.
        assertEquals("未选择起点", ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.btnStart, 1);
        click(activity, R.id.btnSearch);
        assertEquals("未选择终点", ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.btnEnd, 1);
        click(activity, R.id.btnSearch);
        // Unlike the two checks above, this toast is awaited, so it may appear only after
        // asynchronous work.
        await(() -> "起点和终点不能相同".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected search never sets an adapter on the result list.
        assertEquals(null, activity.listView.getAdapter());
    }

    @Test
    public void feeHubOpensNewsAndTheSharedFeePages() throws Exception {
        CourseFeeActivity hub = Robolectric.buildActivity(CourseFeeActivity.class).setup().get();

        click(hub, R.id.btnNews);
        NewsAboutActivity news = (NewsAboutActivity) next(hub);
        ListView list = news.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        // The click goes through a freshly bound row view at position 0, which opens the detail
        // page that next returns.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = next(news);
        assertEquals("资讯详情", text(detail, R.id.barTitle));
        assertEquals("差异化收费", text(detail, R.id.tvTitle));

        click(hub, R.id.btnWeight);
        Activity weigh = next(hub);
        assertEquals("货车计重", text(weigh, R.id.barTitle));
        // The bar title is read at once, but the page title comes from the server and has to be
        // awaited.
        await(() -> "货车称重".equals(text(weigh, R.id.tvTitle)));
        assertEquals("2019-09-01", text(weigh, R.id.tvDate));

        click(hub, R.id.btnPathFee);
        assertEquals(PathFeeActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Each page is built on its own and must show a non-empty bar title.
        for (Class<? extends Activity> page : new Class[]{WeightActivity.class, DifferFeeActivity.class,
                FeePolicyActivity.class}) {
            Activity shown = Robolectric.buildActivity(page).setup().get();
            assertTrue(text(shown, R.id.barTitle).length() > 0);
        }
    }

    /** Opens the picker behind a text button and taps a city in it. */
    private static void choose(Activity activity, int button, int position) {
        click(activity, button);
        // The latest dialog is the picker just opened by the click; casting it to
        // android.app.AlertDialog fails with ClassCastException if the picker is another kind of
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((android.app.AlertDialog) dialog).getListView();
        // The position is passed as both the position and the row id of the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Drains work posted by the selection before the caller reads the button text.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
