/*
 * Feeds RouteWeatherManager with route data through BNRouteGuider and city weather through
 * WeatherManager. It then checks the MeteorInfo list passed to the data-change listener and the
 * bubbles MeteorBubbleManager builds from that list. Routes are nested Bundles: a route holds an
 * mrsl and a city_array, and each city holds city_info plus an optional ugc_array of road hazards.
 * Weather decides what survives: snow weather adds a local pavement entry, a snow hazard under
 * clear weather is dropped, and a city with neither weather nor hazards yields nothing.
 */
package com.baidu.navisdk.module.longdistance;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.baidunavis.maplayer.BubbleItem;
import com.baidu.baidunavis.maplayer.BubbleLayerManager;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.model.datastruct.MeteorInfo;
import com.baidu.navisdk.model.datastruct.MeteorsAllRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteWeatherTest {

    private final List<MeteorsAllRoute> told = new ArrayList<>();

    @Before
    public void setUp() {
        // WeatherManager is a shared instance, so the weather of every city id used here is
        // cleared before each test.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        for (int id : new int[]{101, 202, 303}) {
            WeatherManager.getInstance().setCityWeather(id, null);
        }
    }

    private static Bundle point(double x, double y) {
        Bundle bundle = new Bundle();
        bundle.putDouble("pointX", x);
        bundle.putDouble("pointY", y);
        return bundle;
    }

    /**
     * All cities and hazards sit at y 40.25 on road G4, so only x and the ids tell them apart;
     * ugc_array is left out when no hazard is given rather than stored empty.
     */
    private static Bundle city(int id, String name, int eta, double x, Bundle... ugc) {
        Bundle info = point(x, 40.25);
        info.putInt("cityId", id);
        info.putString("cityName", name);
        info.putString("roadName", "G4");
        info.putInt("cityEta", eta);
        Bundle city = new Bundle();
        city.putBundle("city_info", info);
        if (ugc.length > 0) {
            city.putParcelableArray("ugc_array", ugc);
        }
        return city;
    }

    private static Bundle hazard(int id, String description, double x) {
        Bundle ugc = point(x, 40.25);
        ugc.putInt("id", id);
        ugc.putString("description", description);
        ugc.putString("roadName", "G4");
        return ugc;
    }

    private static void route(Bundle... cities) {
        Bundle route = new Bundle();
        route.putString("mrsl", "r1");
        route.putParcelableArray("city_array", cities);
        // Hands the one-route list to BNRouteGuider, where refresh reads it.
        BNRouteGuider.getInstance().setCityPavementUgc(Collections.singletonList(route));
    }

    /**
     * A fresh manager per test, since JUnit creates a new instance of the class for each test
     * method.
     */
    private final RouteWeatherManager manager = new RouteWeatherManager();

    private List<MeteorInfo> refresh() {
        // Expects exactly one notification from this refresh and returns the first route's
        // meteors, so the helper is called only once per test.
        manager.setDataChangeListener(told::add);
        manager.refresh();
        assertEquals(1, told.size());
        return told.get(0).getRoutes().get(0).getMeteors();
    }

    @Test
    public void turnsRouteDataAndWeatherIntoHazards() {
        route(city(101, "北京市", 30, 116.5));
        WeatherManager.getInstance().setCityWeather(101, new WeatherManager.CityWeather("大雪", null, "-3℃"));

        List<MeteorInfo> meteors = refresh();

        assertEquals(1, meteors.size());
        MeteorInfo snow = meteors.get(0);
        assertEquals("北京市", snow.cityInfo.cityName);
        // A weather-only entry gets priority -1 and is marked as local pavement, with the weather
        // 大雪 turned into the pavement text 路面积雪.
        assertEquals(-1, snow.cityInfo.priority);
        assertTrue(snow.isLocalPavement);
        assertEquals("路面积雪", snow.roadInfo.pavementDesc);
        assertEquals("G4", snow.roadInfo.roadName);
        assertEquals("-3℃", snow.weather.temperature);
        // The city's point and mcPoint come out equal.
        assertTrue(snow.cityInfo.point.isSamePoint(snow.cityInfo.mcPoint));
    }

    @Test
    public void dropsHazardsWithoutWeatherOrAgainstIt() {
        // Only hazard 6 survives: hazard 5 reports 路面积雪 while 保定市 has the clear weather 晴, and
        // 石家庄市 has neither weather nor hazards.
        route(city(202, "保定市", 90, 115.5, hazard(5, "路面积雪", 115.25), hazard(6, "交通事故", 115.5)),
                city(303, "石家庄市", 150, 114.5));
        WeatherManager.getInstance().setCityWeather(202, new WeatherManager.CityWeather("晴", null, "5℃"));

        List<MeteorInfo> meteors = refresh();

        assertEquals(1, meteors.size());
        assertEquals(6, meteors.get(0).pavementInfo.id);
        // A hazard entry gets priority -2 and is not local pavement, unlike the weather entry's
        // -1.
        assertEquals(-2, meteors.get(0).cityInfo.priority);
        assertFalse(meteors.get(0).isLocalPavement);
    }

    @Test
    public void appliesAChangedRouteThroughTheSameCitiesAtOnce() {
        // The second route keeps the same city under a new mrsl with one more hazard, and a single
        // further refresh already reports both hazards.
        route(city(202, "保定市", 90, 115.5, hazard(6, "交通事故", 115.5)));
        WeatherManager.getInstance().setCityWeather(202, new WeatherManager.CityWeather("晴", null, "5℃"));
        assertEquals(1, refresh().size());
        Bundle other = new Bundle();
        other.putString("mrsl", "r2");
        other.putParcelableArray("city_array", new Bundle[]{city(202, "保定市", 90, 115.5,
                hazard(6, "交通事故", 115.5), hazard(7, "交通事故", 115.25))});
        BNRouteGuider.getInstance().setCityPavementUgc(Collections.singletonList(other));
        manager.refresh();
        assertEquals(2, told.size());
        assertEquals("r2", told.get(1).getRoutes().get(0).getMrsl());
        assertEquals(2, told.get(1).getRoutes().get(0).getMeteors().size());
    }

    @Test
    public void showsHazardsAsBubbles() {
        route(city(202, "保定市", 90, 115.5, hazard(6, "交通事故", 115.5)), city(101, "北京市", 30, 116.5));
        WeatherManager.getInstance().setCityWeather(202, new WeatherManager.CityWeather("晴", null, "5℃"));
        WeatherManager.getInstance().setCityWeather(101, new WeatherManager.CityWeather("大雪", null, "-3℃"));
        List<MeteorInfo> meteors = refresh();
        // Index 1 is the 北京市 snow entry, coming after the 保定市 hazard; its point is passed in, and
        // the marker item sits on it.
        MeteorInfo current = meteors.get(1);

        MeteorBubbleManager.getInstance().showMeteorBubbles(RuntimeEnvironment.getApplication(),
                new ArrayList<>(meteors), current.cityInfo.point, null);

        // Items come in a fixed order: a marker with no view at the given point, a small bubble
        // for hazard 6 with no x offset, then a detail bubble for that current entry, and nothing
        // at index 3.
        BubbleItem marker = (BubbleItem) MeteorBubbleManager.getInstance().getItemAt(0);
        BubbleItem small = (BubbleItem) MeteorBubbleManager.getInstance().getItemAt(1);
        BubbleItem detail = (BubbleItem) MeteorBubbleManager.getInstance().getItemAt(2);
        assertNull(marker.getView());
        assertTrue(marker.getPoint().isSamePoint(current.cityInfo.point));
        assertFalse(small.isDetail());
        assertEquals(0f, small.getOffsetX(), 0f);
        assertEquals(6, small.getMeteorInfo().pavementInfo.id);
        assertTrue(detail.isDetail());
        // The detail label puts 北京, without 市, in brackets after the road name, followed by 段.
        assertEquals("G4(北京段)", ((TextView) detail.getView().findViewById(R.id.city_name)).getText().toString());
        assertEquals("-3℃", ((TextView) detail.getView().findViewById(R.id.temp)).getText().toString());
        assertNull(MeteorBubbleManager.getInstance().getItemAt(3));

        // A null list clears every bubble.
        MeteorBubbleManager.getInstance().showMeteorBubbles(RuntimeEnvironment.getApplication(), null, null, null);
        assertFalse(MeteorBubbleManager.getInstance().hasBubbles());
    }
}
