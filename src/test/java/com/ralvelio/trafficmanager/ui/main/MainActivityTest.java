/*
 * Runs the home map screen through Robolectric against StubServer, which is started once for the
 * whole class. The map's state is read by reflection on private BaiduMap fields such as overlays,
 * trafficEnabled, myLocationData, target and zoom. Each test clears the static
 * LocationUtil.mLocation and grants coarse location, so open() can wait for the first fix's
 * weather before any assert. Clicks and taps idle the main looper, and started screens are popped
 * one at a time from the application's queue of started intents. Because the base-URL property is
 * set only once per class, a test that changes it must put it back.
 */
package com.ralvelio.trafficmanager.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.CustomServiceActivity;
import com.ralvelio.trafficmanager.ui.MapDescActivity;
import com.ralvelio.trafficmanager.ui.MessageCentralActivity;
import com.ralvelio.trafficmanager.ui.TicketActivity;
import com.ralvelio.trafficmanager.ui.VideoActivity;
import com.ralvelio.trafficmanager.ui.WebviewActivity;
import com.ralvelio.trafficmanager.ui.coursefee.PathFeeActivity;
import com.ralvelio.trafficmanager.ui.etc.ETCActivity;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.personal.PersonalActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionMenuActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RoadConserveActivity;
import com.ralvelio.trafficmanager.ui.road.RoadActivity;
import com.ralvelio.trafficmanager.ui.roadcondition.RoadConditionActivity;
import com.ralvelio.trafficmanager.ui.roadrescue.HighwayRescueActivity;
import com.ralvelio.trafficmanager.ui.tripinfo.TripInfoActivity;
import com.ralvelio.trafficmanager.ui.weather.TrafficWeatherActivity;
import com.ralvelio.trafficmanager.util.LocationUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.bugly.beta.Beta;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map screen as the user runs it, against the server, map and location stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @BeforeClass
    public static void server() {
        // @BeforeClass runs once, so every test in the class shares this address unless a test
        // changes the property.
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.start());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // mLocation is static, so it is cleared here to keep a fix from one test out of the next.
        LocationUtil.mLocation = null;
        // Coarse location is granted by default; myLocationBeforeAnyFixLeavesTheMapAsItIs denies
        // it again for its own case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the home screen and waits for the first fix's weather, which follows the district mask. */
    static MainActivity open(Intent intent) throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView high = a.findViewById(R.id.tvHigh);
        // tvHigh is expected to start with "--" until the weather arrives, so a change in its text
        // marks the end of the first load.
        await(() -> !high.getText().toString().startsWith("--"));
        return a;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when no activity has started since the last read;
        // searchWithoutKeywordAsksForOne relies on this.
        return intent == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared on a
        // superclass throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    private static int count(Activity a, Class<?> type) throws Exception {
        int n = 0;
        // Each entry of the raw overlays list counts once if it is an instance of type, so
        // subclasses of type count too.
        for (Object o : (List<?>) field(map(a), "overlays")) {
            n += type.isInstance(o) ? 1 : 0;
        }
        return n;
    }

    /** A finger tap on the map where the point is drawn. */
    private static void tap(Activity a, double lat, double lng) throws Exception {
        // The private toScreen maps a LatLng to the pixel where the map draws it, returning x in
        // p[0] and y in p[1].
        Method toScreen = BaiduMap.class.getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        float[] p = (float[]) toScreen.invoke(map(a), new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        View mapView = a.findViewById(R.id.mapView);
        // A down and an up at the same point, 50 ms apart with no move between them, are sent as a
        // tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeMapShowsDistrictMaskOwnPositionAndTodaysWeather() throws Exception {
        MainActivity a = open(null);

        // At least two polylines and exactly one polygon must be on the map, and the own-position
        // data must match the fix to within 1e-6 degrees.
        assertTrue(count(a, Polyline.class) >= 2);
        assertEquals(1, count(a, Polygon.class));
        MyLocationData me = (MyLocationData) field(map(a), "myLocationData");
        assertEquals(38.4872, me.latitude, 1e-6);
        assertEquals(106.2309, me.longitude, 1e-6);
        // 银川 today: high 5, low -6
        assertEquals("5℃", text(a, R.id.tvHigh));
        assertEquals("-6℃", text(a, R.id.tvLow));
    }

    @Test
    public void tabsLoadTheirMarkersAndTappedMarkersShowTheirInfo() throws Exception {
        MainActivity a = open(null);
        View bar = a.findViewById(R.id.loadingBar);

        click(a, R.id.btnDuState);
        // The two map-mode buttons switch the map's trafficEnabled flag on and then off again.
        assertTrue((Boolean) field(map(a), "trafficEnabled"));
        click(a, R.id.btnSimpleMap);
        assertFalse((Boolean) field(map(a), "trafficEnabled"));

        click(a, R.id.btnFee);
        // Each tab search shows loadingBar while it runs, so GONE marks its end before the markers
        // are counted.
        await(() -> bar.getVisibility() == View.GONE);
        assertEquals(4, count(a, Marker.class));
        tap(a, 38.381, 106.268);
        assertEquals("位置：银川市永宁县青银高速", text(a, R.id.tvAddress));
        assertEquals("人工收费出口数：4", text(a, R.id.tvMTCOut));

        click(a, R.id.btnExpand);
        click(a, R.id.btnOil);
        await(() -> bar.getVisibility() == View.GONE);
        assertEquals(3, count(a, Marker.class));
        // Once another tab has loaded, the toll-station info view is gone and tvMTCOut no longer
        // exists.
        assertNull(a.findViewById(R.id.tvMTCOut));
        tap(a, 38.178, 106.233);
        assertEquals("叶盛加油站", text(a, R.id.tvTitle));
        assertEquals("油品种类：92#、0#柴油", text(a, R.id.tvOilType));

        click(a, R.id.btnPark);
        await(() -> bar.getVisibility() == View.GONE);
        assertEquals(3, count(a, Marker.class));
        tap(a, 38.552, 106.301);
        assertEquals("服务区设施：加油、餐饮、超市、卫生间", text(a, R.id.tvDevice));

        click(a, R.id.btnVideo);
        await(() -> bar.getVisibility() == View.GONE);
        assertEquals(2, count(a, Marker.class));
        tap(a, 38.29, 106.45);
        // Tapping a camera marker plays its stream in the inline player. The full-screen button
        // then hands the url to VideoActivity instead of going full screen in place.
        StandardGSYVideoPlayer inline = a.findViewById(R.id.player);
        assertTrue(inline.isInPlayingState());
        inline.getFullscreenButton().performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class, classOf(full));
        assertEquals("rtmp://live.example/cam2", full.getStringExtra("url"));

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, full).setup().get();
        StandardGSYVideoPlayer player = video.findViewById(R.id.view);
        assertTrue(player.isInPlayingState());
        // Inside VideoActivity the same button finishes the screen.
        player.getFullscreenButton().performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void failedTabSearchHidesTheLoadingBarAndUnlocksTheTabs() throws Exception {
        // a server that knows none of the paths: every tab search fails
        System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.url() + "none/");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            View bar = a.findViewById(R.id.loadingBar);
            click(a, R.id.btnFee);
            // Once the error toast appears, the bar must be hidden and the tab buttons enabled
            // again, even though the search failed.
            await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, bar.getVisibility());
            assertTrue(a.findViewById(R.id.btnSimpleMap).isEnabled());
            assertTrue(a.findViewById(R.id.btnExpand).isEnabled());
        } finally {
            System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, StubServer.url());
        }
    }

    @Test
    public void searchWithoutKeywordAsksForOne() throws Exception {
        MainActivity a = open(null);

        click(a, R.id.btnSearch);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty keyword only shows a toast and starts nothing.
        assertNull(next());
    }

    @Test
    public void gridMenuOpensEveryEntry() throws Exception {
        MainActivity a = open(null);
        click(a, R.id.btnMenu);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainMenu).getVisibility());

        ViewPager pager = a.findViewById(R.id.viewPager);
        // targets[page][cell] is the screen each of the six cells on each of the two pages must
        // start. The last three cells on page 1 all open WebviewActivity, with different extras.
        Class<?>[][] targets = {
                {RealConditionMenuActivity.class, TrafficWeatherActivity.class, PathFeeActivity.class,
                        HighwayRescueActivity.class, TripInfoActivity.class, RoadConditionActivity.class},
                {ETCActivity.class, TicketActivity.class, RoadActivity.class,
                        WebviewActivity.class, WebviewActivity.class, WebviewActivity.class}};
        List<Intent> web = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            // Switching with smoothScroll false skips the animation, and the idle lets the pager
            // attach that page's grid.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = grid(pager, page);
            for (int cell = 0; cell < 6; cell++) {
                grid.performItemClick(grid.getChildAt(cell), cell, cell);
                // Each intent is read right after its click, so every intent stays paired with the
                // cell that started it.
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertEquals(page + ":" + cell, targets[page][cell], classOf(intent));
                // Page 1 cells 3 to 5 are kept so their extras can be checked after the loop;
                // web.get(1) is cell 4.
                if (page == 1 && cell >= 3) {
                    web.add(intent);
                }
            }
        }
        assertEquals("交通广播", web.get(0).getStringExtra("title"));
        assertEquals("http://www.nxzhly.com", web.get(1).getStringExtra("url"));
        assertEquals("掌上公交", web.get(2).getStringExtra("title"));

        click(a, R.id.btnMenu);
        // A second menu click hides the menu with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.mainMenu).getVisibility());
    }

    private static GridView grid(ViewGroup pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            // Page order is not taken from child order. A grid is identified by its first item id,
            // which is 0 for page 0 and 6 for page 1.
            if (grid.getAdapter().getItemId(0) == page * 6) {
                return grid;
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void quickButtonsOpenTheirScreensAndMyLocationCentresOnTheFix() throws Exception {
        MainActivity a = open(null);

        click(a, R.id.btnToPersonal);
        assertEquals(PersonalActivity.class, next());
        click(a, R.id.btnToMessage);
        // Without isLogin in the tm preferences the message button opens LoginActivity. Once the
        // flag is committed, the same button opens the message centre.
        assertEquals(LoginActivity.class, next());
        app.getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        click(a, R.id.btnToMessage);
        assertEquals(MessageCentralActivity.class, next());
        click(a, R.id.btnToWeather);
        assertEquals(TrafficWeatherActivity.class, next());
        click(a, R.id.btnToService);
        assertEquals(CustomServiceActivity.class, next());
        click(a, R.id.btnDesc);
        assertEquals(MapDescActivity.class, next());
        // MapDescActivity is built on its own, with no intent, to check its bar title.
        MapDescActivity legend = Robolectric.buildActivity(MapDescActivity.class).setup().get();
        assertEquals("图例", text(legend, R.id.barTitle));

        click(a, R.id.btnMyLocation);
        // After centring, the camera target must equal the fix and the zoom must be exactly 16.
        LatLng target = (LatLng) field(map(a), "target");
        assertEquals(38.4872, target.latitude, 1e-6);
        assertEquals(106.2309, target.longitude, 1e-6);
        assertEquals(16f, (Float) field(map(a), "zoom"), 0f);
    }

    @Test
    public void myLocationBeforeAnyFixLeavesTheMapAsItIs() throws Exception {
        // With coarse location denied no fix arrives, so mLocation stays null and the button has
        // nothing to centre on.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The target before the click is the baseline, and it must be unchanged afterwards.
        Object before = field(map(a), "target");

        click(a, R.id.btnMyLocation);
        assertNull(LocationUtil.mLocation);
        assertEquals(before, field(map(a), "target"));
    }

    @Test
    public void pushDeepLinkOpensItsModule() throws Exception {
        String[] names = {"roadMaintain", "roadCondition", "weatherForecast"};
        Class<?>[] screens = {RoadConserveActivity.class, RealConditionActivity.class, TrafficWeatherActivity.class};
        for (int i = 0; i < names.length; i++) {
            // Each name extra makes a new MainActivity start its module during setup. next() pops
            // that intent before the next build adds another.
            Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                    .putExtra("name", names[i])).setup();
            assertEquals(screens[i], next());
        }
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("name", "meteorological_warning")).setup();
        // The warning also opens TrafficWeatherActivity, but it must carry alarm=true.
        // getBooleanExtra's default of false would fail the assert if the extra were missing.
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(TrafficWeatherActivity.class.getName(), warning.getComponent().getClassName());
        assertTrue(warning.getBooleanExtra("alarm", false));
    }

    @Test
    public void startChecksForUpgradesAndTwoBacksWithinTwoSecondsExit() throws Exception {
        // sChecks is read as a static int before and after, so checks from earlier tests do not
        // matter; one start must add exactly one.
        Field checks = Beta.class.getDeclaredField("sChecks");
        checks.setAccessible(true);
        int before = checks.getInt(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(before + 1, checks.getInt(null));

        // The first back press only shows a toast and keeps the process alive. The second press,
        // made at once, kills the process.
        a.onBackPressed();
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        a.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
