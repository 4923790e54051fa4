/*
 * Shows road conditions both as map markers and as list rows, and opens a condition's detail from
 * the row's button. Each test starts StubServer and sets a fixed device position in LocationUtil
 * before building the screen. The test reads the private overlay list and camera target of the map
 * through reflection. Those values prove that clicking a row with coordinates pans the map, and
 * that a row without coordinates leaves the map still. The detail screen shows its map only when
 * the condition has a position.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.List;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealConditionActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so each activity resolves its requests against the StubServer
        // address.
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        BDLocation here = new BDLocation();
        here.setLatitude(38.48);
        here.setLongitude(106.23);
        // Sets LocationUtil's static location to latitude 38.48, longitude 106.23 before the
        // activity is built, so a known position is already there when the screen starts.
        LocationUtil.mLocation = here;
    }

    /** Conditions on the map and in the list; a row pans the map, its button opens the detail. */
    @Test
    public void listsConditionsOnTheMapAndOpensOne() throws Exception {
        final RealConditionActivity activity = Robolectric.buildActivity(RealConditionActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView);
        // Three rows come from the server reply; the wait holds until all three have been laid out
        // as children.
        await(() -> list.getChildCount() == 3);
        MapView mapView = activity.findViewById(R.id.mapView);
        // the item without coordinates is listed but has no marker
        assertEquals(2, ((List<?>) field(mapView.getMap(), "overlays")).size());

        // Row 1 has coordinates, so the camera target moves to exactly 37.489, 105.685.
        list.performItemClick(list.getChildAt(1), 1, 1);
        LatLng target = (LatLng) field(mapView.getMap(), "target");
        assertEquals(37.489, target.latitude, 1e-9);
        assertEquals(105.685, target.longitude, 1e-9);
        // Row 2 leaves the target where row 1 put it, and its detail below hides the map: it is
        // the item without coordinates.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(target, field(mapView.getMap(), "target"));

        // The detail opens from the button inside the row, not from a click on the row itself.
        list.getChildAt(0).findViewById(R.id.btnToDetail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        RealConditionDetailActivity detail = Robolectric.buildActivity(RealConditionDetailActivity.class, next).setup().get();
        assertEquals("京藏高速K1150处施工，单车道通行", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        MapView detailMap = detail.findViewById(R.id.mapView);
        assertEquals(View.VISIBLE, detailMap.getVisibility());
        // The detail map is centred on the first condition's latitude, 38.301.
        assertEquals(38.301, ((LatLng) field(detailMap.getMap(), "target")).latitude, 1e-9);

        list.getChildAt(2).findViewById(R.id.btnToDetail).performClick();
        detail = Robolectric.buildActivity(RealConditionDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.mapView).getVisibility());
    }

    /**
     * Reads a private field by reflection. getDeclaredField looks only at the runtime class
     * itself, so an inherited field gives NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
