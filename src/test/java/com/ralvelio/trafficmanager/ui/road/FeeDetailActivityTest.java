/*
 * Checks the toll-station detail screen and the navigation that starts from it. Each test starts
 * StubServer and reports external storage as mounted. The permission, location-fix, visible-text
 * and pending-request helpers are shared with ServerActivityTest, and the text and idle helpers
 * with RoadActivityTest. station builds the intent from a station id alone, and open waits until
 * the detail reply has filled in the location line. The tests cover a successful route, a route
 * that fails, a detail request cut short by leaving the screen, and refused permissions.
 */
package com.ralvelio.trafficmanager.ui.road;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.road.RoadActivityTest.idle;
import static com.ralvelio.trafficmanager.ui.road.RoadActivityTest.text;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.PERMISSIONS;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.allow;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.fix;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.pendingUntilLeft;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeeDetailActivityTest {

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        // Runs before each test, together with the StubServer address.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The location line is empty until the detail reply arrives, so a non-empty value means every
     * field has been filled in.
     */
    private FeeDetailActivity open(Intent intent) {
        FeeDetailActivity activity = Robolectric.buildActivity(FeeDetailActivity.class, intent).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), R.id.tvLocation).length() > 0);
        return activity;
    }

    /**
     * Only the id is set here; callers add the name and the lag and lng extras when a test needs
     * them.
     */
    private static Intent station(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), FeeDetailActivity.class).putExtra("id", id);
    }

    @Test
    public void detailUnderTheStationsNameThenNavigation() {
        // Granting all three permissions before the screen is built means it never has to ask for
        // them.
        allow(true, PERMISSIONS);
        FeeDetailActivity activity = open(station(1).putExtra("name", "银川东收费站")
                .putExtra("lag", 38.45).putExtra("lng", 106.33));
        View screen = activity.getWindow().getDecorView();
        // The bar title is the name extra passed in, not a value from the reply.
        assertEquals("银川东收费站", text(screen, R.id.barTitle));
        assertEquals("位置：银川市兴庆区京藏高速", text(screen, R.id.tvLocation));
        assertEquals("人工处理入口数：2", text(screen, R.id.tvMTCIn));
        assertEquals("人工处理出口数：3", text(screen, R.id.tvMTCOut));
        assertEquals("ETC入口数：2", text(screen, R.id.tvETCNumIn));
        assertEquals("ETC出口数：2", text(screen, R.id.tvETCNumOut));
        assertEquals("电话：0951-6000001", text(screen, R.id.tvPhone));
        assertEquals("距离：2.7公里", text(screen, R.id.tvDistance));
        assertEquals("24小时开放", text(screen, R.id.tvDesc));
        // A banner page counter reading "1/2" is visible, so the reply carried two images.
        assertTrue(showsText(activity.findViewById(R.id.banner), "1/2"));

        // Gives the device a fix at the station's own position before tapping navigate; idling
        // lets the route calculation finish.
        fix(activity, 38.45, 106.33);
        activity.findViewById(R.id.tvNavi).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("算路成功准备进入导航"));
        // A successful route ends by starting DemoGuideActivity.
        assertEquals(DemoGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routeFromAnUnknownStartFails() {
        allow(true, PERMISSIONS);
        // Station 2 is opened with no lag or lng extras.
        FeeDetailActivity activity = open(station(2));
        fix(activity, 38.4, 106.2);
        activity.findViewById(R.id.tvNavi).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("算路开始"));
        assertTrue(ShadowToast.showedToast("算路失败"));
        // After a failed route no activity is started, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void navigateBeforeTheDetailThenLeave() throws Exception {
        allow(true, PERMISSIONS);
        // Station 1 with coordinates, tapping tvNavi before its detail has arrived; the helper
        // returns true only if the request is dropped when the screen goes.
        assertTrue(pendingUntilLeft(station(1).putExtra("lag", 38.4).putExtra("lng", 106.2), R.id.tvNavi));
    }

    @Test
    public void permissionsRefusedLeaveThisScreenUninitialised() {
        // the engine was started earlier, with the permissions then granted
        allow(true, PERMISSIONS);
        // The first open, with all permissions granted, is what starts the engine mentioned above.
        open(station(3));
        // Refuses all three permissions and then grants only coarse location, so the second screen
        // has to ask.
        allow(false, PERMISSIONS);
        allow(true, Manifest.permission.ACCESS_COARSE_LOCATION);

        FeeDetailActivity activity = open(station(3).putExtra("lag", 38.4).putExtra("lng", 106.2));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Answers the screen's own request with two denials.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        fix(activity, 38.4, 106.2);
        activity.findViewById(R.id.tvNavi).performClick();
        idle();
        // After the denial the screen is not initialised: navigate shows this toast and never
        // starts a route.
        assertTrue(ShadowToast.showedToast("还未初始化!"));
        assertFalse(ShadowToast.showedToast("算路开始"));
    }
}
