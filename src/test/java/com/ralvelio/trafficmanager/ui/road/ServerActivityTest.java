/*
 * Checks the service-area detail screen and the navigation it starts, and provides the helpers
 * that FeeDetailActivityTest imports. Each test starts StubServer and reports external storage as
 * mounted. allow sets permissions both on the shadow application and in the package manager's
 * record of the app. fix delivers a network location through the shadow LocationManager. showsText
 * searches a view tree for visible text. pendingUntilLeft replaces the server with a socket that
 * accepts the detail request and never answers. It then checks that destroying the screen closes
 * that connection.
 */
package com.ralvelio.trafficmanager.ui.road;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.road.RoadActivityTest.idle;
import static com.ralvelio.trafficmanager.ui.road.RoadActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {

    /**
     * The three permissions the road detail screens need, shared with FeeDetailActivityTest.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        // Runs before each test, together with the StubServer address.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void detailThenNavigationAfterThePermissionsAreGranted() {
        // Refusing all three first makes the screen ask for them while it starts.
        allow(false, PERMISSIONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class)
                .putExtra("id", 1).putExtra("name", "银川服务区").putExtra("lag", 38.381).putExtra("lng", 106.268);
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The screen asks with request code 1.
        assertEquals(1, asked.requestCode);
        // Grants the permissions before the result callback runs, so checks made inside it see
        // them granted.
        allow(true, PERMISSIONS);
        // Two granted results answer the request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The detail is loaded only once the permissions are granted; the wait ends when the
        // location line is filled.
        await(() -> text(activity.getWindow().getDecorView(), R.id.tvLocation).length() > 0);
        assertEquals("位置：京藏高速K1120", text(activity.getWindow().getDecorView(), R.id.tvLocation));
        assertEquals("提供服务：加油、餐饮、超市、卫生间", text(activity.getWindow().getDecorView(), R.id.tvServiceItem));
        assertEquals("电话：0951-6100001", text(activity.getWindow().getDecorView(), R.id.tvPhone));
        assertEquals("距离：19公里", text(activity.getWindow().getDecorView(), R.id.tvDistance));
        assertEquals("新能源充电桩4个", text(activity.getWindow().getDecorView(), R.id.tvDesc));
        assertTrue(showsText(activity.findViewById(R.id.banner), "1/2"));

        // A fix at the area's own coordinates lets the route be calculated; idling runs it to the
        // end.
        fix(activity, 38.381, 106.268);
        activity.findViewById(R.id.btnNavi).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("算路开始"));
        assertTrue(ShadowToast.showedToast("算路成功"));
        // All three route toasts are shown in turn, ending with entry to navigation.
        assertTrue(ShadowToast.showedToast("算路成功准备进入导航"));
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(DemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        DemoGuideActivity guidance = Robolectric.buildActivity(DemoGuideActivity.class, guide).setup().get();
        // The guide screen shows the destination name taken from the name extra.
        assertTrue(showsText(guidance.findViewById(R.id.guideContainer), "终点：银川服务区"));
    }

    @Test
    public void unknownAreaShowsTheServerMessage() {
        // No area has id 99; the screen shows the message the server replies with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class).putExtra("id", 99);
        Robolectric.buildActivity(ServerActivity.class, intent).setup();
        await(() -> ShadowToast.showedToast("服务区不存在"));
    }

    @Test
    public void navigateBeforeTheDetailThenLeave() throws Exception {
        allow(true, PERMISSIONS);
        // Area 1 with coordinates, tapping btnNavi while its detail request is still waiting.
        assertTrue(pendingUntilLeft(new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class)
                .putExtra("id", 1).putExtra("lag", 38.4).putExtra("lng", 106.2), R.id.btnNavi));
    }

    /**
     * Opens the screen against a server that takes its detail request and never answers, taps navigate with a fix
     * (no detail, no route), leaves the screen and tells whether the request was then dropped.
     */
    static boolean pendingUntilLeft(Intent intent, int navi) throws Exception {
        // Port 0 takes any free port, the backlog is 1 and the socket listens on loopback only;
        // try-with-resources closes it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // If the screen never connects within 10 seconds, accept throws SocketTimeoutException
            // and the method returns false.
            server.setSoTimeout(10000);
            // Must be set before the screen is built, so the screen's detail request comes to this
            // socket.
            System.setProperty("trafficmanager.baseUrl", "http://127.0.0.1:" + server.getLocalPort() + "/");
            // Builds whatever activity class the intent names, so the same helper serves
            // ServerActivity and FeeDetailActivity.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Accepts the detail request but never writes a reply, so the screen stays waiting for
            // its detail.
            try (Socket request = server.accept()) {
                fix(screen.get(), 38.4, 106.2);
                screen.get().findViewById(navi).performClick();
                idle();
                // Without the detail, tapping navigate must not start a route even though a fix
                // exists.
                assertFalse(ShadowToast.showedToast("算路开始"));
                screen.pause().stop().destroy();
                // Reading until end of stream returns only once the client closes the connection;
                // if it stays open, the 3-second read timeout gives false.
                request.setSoTimeout(3000);
                while (request.getInputStream().read() != -1) {
                }
                return true;
            } catch (SocketTimeoutException e) {
                return false;
            }
        } finally {
            // Restores the StubServer address whether the check passed, failed or threw.
            System.setProperty("trafficmanager.baseUrl", StubServer.url());
        }
    }

    /** Grants or refuses the permissions, as the user's answer leaves them on the device. */
    static void allow(boolean granted, String... permissions) {
        // Sets the runtime grant or denial on the shadow application first.
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        // the package manager holds a permission of this app as granted while the app asks for it
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The app's requested list must not be null. Given entries are removed and added back only
        // when granted, and every remaining entry is flagged granted. With [A, B, C], allow(false,
        // B) leaves [A, C] and allow(true, B) then gives [A, C, B].
        List<String> held = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        held.removeAll(Arrays.asList(permissions));
        if (granted) {
            held.addAll(Arrays.asList(permissions));
        }
        info.requestedPermissions = held.toArray(new String[0]);
        // A new flags array sized to the list keeps the two arrays the same length.
        info.requestedPermissionsFlags = new int[held.size()];
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
    }

    /** The device's network fix, as the location service reports it. */
    static void fix(Activity activity, double lat, double lng) {
        // A network-provider fix stamped with the current time.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager passes the location to registered listeners, and idling runs
        // the resulting callbacks.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /**
     * Depth-first search of the tree. It is true when any TextView with exactly this text is
     * shown, meaning it and every ancestor are visible and attached to a window. A hidden match
     * counts as not found.
     */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
