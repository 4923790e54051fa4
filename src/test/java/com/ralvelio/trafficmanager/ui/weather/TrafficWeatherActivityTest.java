/*
 * Robolectric tests for the traffic-weather screens against the stub server, with the user's city
 * set through a static location. They cover the line chart for the located city and for no
 * location, and the alarm and forecast tabs. They also cover the list of further alarms and its
 * detail, including an unknown level, a city without weather data and an unreachable server. Each
 * test clears the location afterwards so later tests start without one.
 */
package com.ralvelio.trafficmanager.ui.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.WeatherResponse;
import com.ralvelio.trafficmanager.util.LocationUtil;

import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
public class TrafficWeatherActivityTest {

    @Before
    public void setUp() {
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
    }

    @After
    public void tearDown() {
        // The static location would otherwise carry over into the next test, which may depend on
        // there being none.
        LocationUtil.mLocation = null;
    }

    @Test
    public void alarmPushOpensTheAlarmsOfTheUsersCity() throws Exception {
        locate("中卫市");
        // The "alarm" extra makes the screen open on the alarm tab instead of the forecast.
        Intent intent = new Intent().putExtra("alarm", true);
        TrafficWeatherActivity activity =
                Robolectric.buildActivity(TrafficWeatherActivity.class, intent).setup().get();
        await(() -> activity.lineChart.getData() != null);
        // For 中卫市 the first data set of the chart holds two points.
        assertEquals(2, activity.lineChart.getData().getDataSets().get(0).getEntryCount());
        assertEquals(View.VISIBLE, activity.weatherAlarmLayout.getVisibility());
        assertEquals(View.GONE, activity.weatherForecastInfo.getVisibility());

        click(activity, R.id.btnForecast);
        assertEquals(View.VISIBLE, activity.weatherForecastInfo.getVisibility());
        await(() -> "全区交通气象预报".equals(activity.tvForecastTitle.getText().toString()));
    }

    @Test
    public void currentAlarmAndTheOthersInTheirList() throws Exception {
        locate("银川市");
        TrafficWeatherActivity activity = Robolectric.buildActivity(TrafficWeatherActivity.class).setup().get();
        await(() -> activity.weatherInfo.getVisibility() == View.VISIBLE);
        // The current alarm for 银川市 is shown with a blue level.
        assertEquals("预警级别：蓝色预警", activity.tvLevel.getText().toString());

        click(activity, R.id.btnToMore);
        Activity more = next(activity);
        Activity detail = tapFirstRow(more);
        assertEquals("银川市气象台发布道路结冰黄色预警", text(detail, R.id.tvTitle));
        assertEquals("预警级别：黄色预警", text(detail, R.id.tvLevel));
    }

    @Test
    public void withoutAFixTheChartIsForYinchuan() throws Exception {
        TrafficWeatherActivity activity = Robolectric.buildActivity(TrafficWeatherActivity.class).setup().get();
        await(() -> activity.lineChart.getData() != null);
        // With no location the chart holds five points, the same as for 银川市.
        assertEquals(5, activity.lineChart.getData().getDataSets().get(0).getEntryCount());
    }

    @Test
    public void cityWithoutWeatherReportsAndTheTabAsksAgain() throws Exception {
        locate("石嘴山市");
        TrafficWeatherActivity activity = Robolectric.buildActivity(TrafficWeatherActivity.class).setup().get();
        // At least two toasts report the missing data. shown records the count, so the tab click
        // below must add exactly one more.
        await(() -> ShadowToast.shownToastCount() >= 2);
        int shown = ShadowToast.shownToastCount();
        assertEquals(View.GONE, activity.weatherInfo.getVisibility());

        click(activity, R.id.btnAlarm);
        await(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals("暂无该城市的预警", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnToMore);
        // This toast is checked right after the click, with no waiting.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownAlarmLevelShowsWithoutALabel() throws Exception {
        // The JSON keys map to WeatherResponse fields, and "Purple" is a level the detail screen
        // has no label for.
        WeatherResponse alarms = new Gson().fromJson("{\"others\": [{\"信息标题\": \"沙尘预警\", "
                + "\"预警级别\": \"Purple\", \"事件类型C\": \"沙尘\"}]}", WeatherResponse.class);
        Intent intent = new Intent().putExtra("data", alarms);
        Activity more = Robolectric.buildActivity(MoreWeatherActivity.class, intent).setup().get();
        Activity detail = tapFirstRow(more);
        TextView level = detail.findViewById(R.id.tvLevel);
        // The level text keeps only its prefix, in the default fontColor.
        assertEquals("预警级别：", level.getText().toString());
        assertEquals(detail.getResources().getColor(R.color.fontColor), level.getCurrentTextColor());
    }

    @Test
    public void unreachableServerIsReportedForEachRequest() {
        // Nothing listens on port 1 of localhost, so every request fails to connect.
        System.setProperty("trafficmanager.baseUrl", "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(TrafficWeatherActivity.class).setup();
        } finally {
            // The finally block restores the stub address even if building the activity throws.
            setUp();
        }
        // the chart, the forecast and the alarms
        await(() -> ShadowToast.shownToastCount() == 3);
        // Three toasts, one per failed request, all with the same network-error text.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    private static void locate(String city) {
        BDLocation location = new BDLocation();
        // Only the province and city are set; district and street are empty.
        location.setAddress("宁夏回族自治区", city, "", "");
        LocationUtil.mLocation = location;
    }

    private static Activity tapFirstRow(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.listView);
        // Clicks a fresh view for position 0 and returns the activity the click opened.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return next(activity);
    }
}
