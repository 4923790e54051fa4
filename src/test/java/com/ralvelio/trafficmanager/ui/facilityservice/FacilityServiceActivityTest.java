/*
 * Drives the facility-service hub through Robolectric and checks each screen that its buttons
 * start. The @Before points the base-URL system property at a newly started StubServer before
 * every test. open() clicks a hub button, checks that the started intent resolves, and builds that
 * screen from the intent. Lists are read only after loadedList() sees an adapter. Later searches
 * are checked by awaiting a row count or the loading layout's text, never by asserting straight
 * after the click.
 */
package com.ralvelio.trafficmanager.ui.facilityservice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvelio.trafficmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.ralvelio.trafficmanager.ui.AccountScreens.await;
import static com.ralvelio.trafficmanager.ui.road.RoadActivityTest.idle;
import static com.ralvelio.trafficmanager.ui.road.RoadActivityTest.text;
import static com.ralvelio.trafficmanager.ui.road.ServerActivityTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacilityServiceActivityTest {

    @Before
    public void server() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    /** Opens the screen the hub's button starts; the host must find it registered. */
    private static Activity open(int button) {
        // setup() takes the hub through create, start, resume and visible, so its buttons can be
        // clicked straight away.
        Activity hub = Robolectric.buildActivity(FacilityServiceActivity.class).setup().get();
        hub.findViewById(button).performClick();
        idle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // resolveActivity returns null for an activity the manifest does not declare, so an
        // unregistered screen fails here rather than when it is built.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView loadedList(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // A non-null adapter is taken to mean the first load has finished, so rows can be counted
        // after this returns.
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void serviceAreasAreListedAndSearched() {
        Activity screen = open(R.id.btnService);
        ListView list = loadedList(screen);
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row from the adapter, so row fields are
        // checked without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("银川服务区", text(row, R.id.tvName));
        assertEquals("加油、餐饮、超市、卫生间", text(row, R.id.tvFacility));

        ((EditText) screen.findViewById(R.id.etKeyword)).setText("叶盛");
        screen.findViewById(R.id.btnSearch).performClick();
        // The same ListView serves every search, so the count falling from 3 to 1 shows that the
        // keyword result replaced the first load.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("叶盛服务区", text(list.getAdapter().getView(0, null, list), R.id.tvName));

        ((EditText) screen.findViewById(R.id.etKeyword)).setText("没有这个");
        screen.findViewById(R.id.btnSearch).performClick();
        // A keyword that matches nothing leaves no rows; the screen must show its empty-data text
        // in loadingLayout instead.
        await(() -> showsText(screen.findViewById(R.id.loadingLayout), "暂无数据"));
    }

    @Test
    public void tollStationsShowEntryAndExitLanes() {
        Activity screen = open(R.id.btnFeeStation);
        ListView list = loadedList(screen);
        assertEquals(4, list.getAdapter().getCount());
        // Row 1 is the second station; its entry and exit counts arrive as the text 3 and 4.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("银川市永宁县青银高速", text(row, R.id.tvPath));
        assertEquals("3", text(row, R.id.tvMTCIn));
        assertEquals("4", text(row, R.id.tvMTCOut));

        ((EditText) screen.findViewById(R.id.etKeyword)).setText("中卫");
        screen.findViewById(R.id.btnSearch).performClick();
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void roadPlanShowsThePlan() {
        Activity screen = open(R.id.btnNetPlan);
        // The date is awaited until it is non-empty, so the date and content asserts run only
        // after the plan has loaded.
        await(() -> text(screen.getWindow().getDecorView(), R.id.tvDate).length() > 0);
        assertEquals("2019-07-01", text(screen.getWindow().getDecorView(), R.id.tvDate));
        // The expected content keeps its <p> tags, so the view must show the markup as characters
        // rather than render it.
        assertEquals("<p>规划形成“三环四纵六横”高速公路网。</p>", text(screen.getWindow().getDecorView(), R.id.tvContent));
    }

    @Test
    public void roadPlanShowsANetworkError() {
        // Every request now goes under down/, which this test expects to fail. No restore is
        // needed, because the @Before sets the property again before the next test.
        System.setProperty("trafficmanager.baseUrl", StubServer.url() + "down/");
        Activity screen = open(R.id.btnNetPlan);
        await(() -> showsText(screen.findViewById(R.id.loadingLayout), "网络异常"));
    }

    @Test
    public void tunnelsBridgesAndBattalionsOpenTheirDetail() {
        // The three arrays are parallel: index i pairs a hub button with the title of its first
        // row and the date its detail must show.
        int[] buttons = {R.id.btnChannel, R.id.btnRiverBridge, R.id.btnRoadCaptain};
        String[] titles = {"六盘山隧道", "银川黄河大桥", "银川高速公路路政大队"};
        String[] dates = {"2019-08-02", "2019-08-01", "2019-08-03"};
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = open(buttons[i]);
            ListView list = loadedList(screen);
            assertEquals(titles[i], text(list.getAdapter().getView(0, null, list), R.id.tvTitle));
            // A null view is passed, so the screen's item listener must work from the position
            // alone; position 0 must open the first row's item.
            list.performItemClick(null, 0, 0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The detail is built from the intent the list started and must show the same title as
            // the row it came from.
            Activity detail = Robolectric.buildActivity(InfoDetailActivity.class, next).setup().get();
            assertEquals(titles[i], text(detail.getWindow().getDecorView(), R.id.tvTitle));
            assertEquals(dates[i], text(detail.getWindow().getDecorView(), R.id.tvDate));
        }
    }
}
