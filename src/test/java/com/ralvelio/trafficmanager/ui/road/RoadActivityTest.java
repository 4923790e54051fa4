/*
 * Walks from the road list to a road's detail and on to its toll stations and service areas. A
 * second test checks a server failure. Each test starts StubServer. The text and idle helpers are
 * public statics that the other road tests import. Rows are built through the adapter's getView,
 * so they can be checked without waiting for layout. Item clicks pass explicit positions, and the
 * intents that follow are checked for the screen they open and their extras.
 */
package com.ralvelio.trafficmanager.ui.road;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoadActivityTest {

    @Before
    public void server() {
        // Runs before each test; the failure test overrides the address afterwards.
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @Test
    public void roadOpensItsServiceAreasAndTollStations() {
        RoadActivity roads = Robolectric.buildActivity(RoadActivity.class).setup().get();
        ListView list = roads.findViewById(R.id.listView);
        // The adapter is set only once the road list reply has arrived.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 0 directly from the adapter with no recycled view, so it does not depend on
        // the list having laid out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("京藏高速（G6）宁夏段", text(row, R.id.tvName));
        assertEquals("5", text(row, R.id.tvNum));

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(roads).getNextStartedActivity();
        RoadDetailActivity detail = Robolectric.buildActivity(RoadDetailActivity.class, next).setup().get();
        // Idling runs the detail screen's queued work, so its counts and list are in place before
        // they are read.
        idle();
        assertEquals("京藏高速（G6）宁夏段", text(detail.getWindow().getDecorView(), R.id.barTitle));
        assertEquals("服务区(2)", text(detail.getWindow().getDecorView(), R.id.btnServer));
        assertEquals("收费站(3)", text(detail.getWindow().getDecorView(), R.id.btnFeeStation));
        ListView stations = detail.findViewById(R.id.listView);
        // The detail opens on the service-area list; position 1 is the second service area.
        assertEquals("叶盛服务区", text(stations.getAdapter().getView(1, null, stations), R.id.tvTitle));

        // Switches the shared list to the three toll stations.
        detail.findViewById(R.id.btnFeeStation).performClick();
        idle();
        assertEquals(3, stations.getAdapter().getCount());
        // Passes a null view and id 0, so the station is picked by position alone: position 1
        // gives id 2 and its name.
        stations.performItemClick(null, 1, 0);
        Intent fee = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeeDetailActivity.class.getName(), fee.getComponent().getClassName());
        assertEquals(2, fee.getIntExtra("id", -1));
        assertEquals("银川南收费站", fee.getStringExtra("name"));
        // the position of the device's first fix goes on with the station
        assertEquals(38.4872, fee.getDoubleExtra("lag", 0), 1e-6);
        assertEquals(106.2309, fee.getDoubleExtra("lng", 0), 1e-6);

        // Switches back to service areas; position 0 opens ServerActivity with id 1.
        detail.findViewById(R.id.btnServer).performClick();
        idle();
        stations.performItemClick(null, 0, 0);
        Intent area = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(1, area.getIntExtra("id", -1));
    }

    @Test
    public void serverFailureLeavesTheListEmptyWithAToast() {
        // Points the app at a path under the StubServer address that the test expects to fail. The
        // road list then shows the network error toast and never gets an adapter.
        System.setProperty("trafficmanager.baseUrl", StubServer.url() + "down/");
        RoadActivity roads = Robolectric.buildActivity(RoadActivity.class).setup().get();
        await(() -> ShadowToast.showedToast("网络异常"));
        assertNull(((ListView) roads.findViewById(R.id.listView)).getAdapter());
    }

    /**
     * Casts the found view to TextView; a missing id throws a NullPointerException rather than
     * failing an assertion.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, so posted callbacks finish before the next
     * assertion.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
