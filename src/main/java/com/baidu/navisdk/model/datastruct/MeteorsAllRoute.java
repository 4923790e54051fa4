/*
 * Holds every route's hazard list plus a city-id map of city and weather pairs. snapshot builds a
 * separate copy for listeners, copying each route through MeteorsSingleRoute.copy and each pair's
 * parts. isChangedFrom compares two instances by a text signature rather than field by field.
 */
package com.baidu.navisdk.model.datastruct;

import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.baidu.navisdk.model.datastruct.MeteorInfo.CityInfo;
import com.baidu.navisdk.model.datastruct.MeteorInfo.WeatherInfo2;

import java.util.ArrayList;

/** The hazards of every route, and each city on them (by id) with its weather. */
public class MeteorsAllRoute {
    /**
     * Keyed by city id; SparseArray keeps keys sorted, so iteration order is stable for the
     * signature.
     */
    private SparseArray<Pair<CityInfo, WeatherInfo2>> cityMap = new SparseArray<>();
    private ArrayList<MeteorsSingleRoute> routes = new ArrayList<>();
    private long lastUpdateTime;

    public SparseArray<Pair<CityInfo, WeatherInfo2>> getCityMap() {
        return cityMap;
    }

    public void setCityMap(SparseArray<Pair<CityInfo, WeatherInfo2>> cityMap) {
        this.cityMap = cityMap;
    }

    public ArrayList<MeteorsSingleRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<MeteorsSingleRoute> routes) {
        this.routes = routes;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /** A copy that later changes to this one do not reach. */
    public MeteorsAllRoute snapshot() {
        MeteorsAllRoute c = new MeteorsAllRoute();
        c.lastUpdateTime = lastUpdateTime;
        if (cityMap != null) {
            for (int i = 0; i < cityMap.size(); i++) {
                Pair<CityInfo, WeatherInfo2> pair = cityMap.valueAt(i);
                // New CityInfo and WeatherInfo2 objects are made, though CityInfo.copy keeps the
                // same GeoPoint references; null pairs or parts stay null.
                c.cityMap.put(cityMap.keyAt(i), pair == null ? null : new Pair<>(
                        pair.first == null ? null : pair.first.copy(),
                        pair.second == null ? null : pair.second.copy()));
            }
        }
        if (routes != null) {
            for (MeteorsSingleRoute route : routes) {
                c.routes.add(route == null ? null : route.copy());
            }
        }
        return c;
    }

    /** Whether the routes or their cities (ids and arrival times) differ from the other's. */
    public boolean isChangedFrom(MeteorsAllRoute other) {
        // A null other always counts as changed.
        return other == null || !signature().equals(other.signature());
    }

    /**
     * Covers only each route's mrsl and each city's id and eta, not weather or hazard text; for
     * example, routes a and b with city 131 at eta 600 give a;b;|131@600;. A null route adds null;
     * and a missing CityInfo adds -1.
     */
    private String signature() {
        StringBuilder sb = new StringBuilder();
        if (routes != null) {
            for (MeteorsSingleRoute route : routes) {
                sb.append(route == null ? null : route.getMrsl()).append(';');
            }
        }
        sb.append('|');
        if (cityMap != null) {
            for (int i = 0; i < cityMap.size(); i++) {
                Pair<CityInfo, WeatherInfo2> pair = cityMap.valueAt(i);
                sb.append(cityMap.keyAt(i)).append('@')
                        .append(pair == null || pair.first == null ? -1 : pair.first.eta).append(';');
            }
        }
        return sb.toString();
    }
}
