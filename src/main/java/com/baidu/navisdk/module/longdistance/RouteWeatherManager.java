/*
 * Turns the route guider's per-route city and road-hazard bundles into a MeteorsAllRoute, adds
 * city weather fetched through WeatherManager, filters the hazards and passes a snapshot to a
 * DataChangeListener. refresh() drives the flow: loadRouteMeteors() builds the data, and
 * requestWeather() decides whether an asynchronous weather query is sent. Then either the query
 * callback or refresh() itself ends in applyRouteMeteors() or applyWeatherData(), and both run
 * filterMeteors() and then notifyListener(). currentMeteors is the shared state: its city map
 * carries weather across refreshes, and whether it is null decides which map a new result is
 * filtered against. The time, city-id string and ETA string of the last query throttle repeated
 * requests.
 */
package com.baidu.navisdk.module.longdistance;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.datastruct.MeteorInfo;
import com.baidu.navisdk.model.datastruct.MeteorInfo.CityInfo;
import com.baidu.navisdk.model.datastruct.MeteorInfo.WeatherInfo2;
import com.baidu.navisdk.model.datastruct.MeteorsAllRoute;
import com.baidu.navisdk.model.datastruct.MeteorsSingleRoute;
import com.baidu.navisdk.util.common.CoordinateUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RouteWeatherManager {

    /**
     * Starts as a listener that does nothing, so changes before setDataChangeListener() go
     * nowhere; the setter may still store null, which notifyListener() checks for.
     */
    private DataChangeListener dataChangeListener = new EmptyDataChangeListener();

    private long lastUpdateTime;
    /**
     * Throttle state for requestWeather(): the time, joined city-id string and joined ETA string
     * of the latest call that reached the throttle check, whether or not a request was sent.
     */
    private long lastQueryTime;
    private String lastCityId;
    private String lastCityEta;

    /**
     * Last applied result; its city map holds the weather fetched so far, and null means no route
     * data, in which case listeners receive null.
     */
    private MeteorsAllRoute currentMeteors;

    public RouteWeatherManager() {
    }

    /**
     * 刷新数据
     */
    public synchronized void refresh() {
        // 记录数据更新的时间
        lastUpdateTime = System.currentTimeMillis();

        // 加载数据并转换成数据结构体
        final MeteorsAllRoute meteors = loadRouteMeteors();
        // No engine data: the state is cleared and the listener is told null instead of keeping
        // old hazards.
        if (meteors == null) {
            currentMeteors = null;
            notifyListener();
            return;
        }

        // 请求天气数据，不需要再更新数据
        final boolean needToRequestWeather = requestWeather(meteors);
        // true means a weather query is in flight and its callback will apply these meteors, so
        // applying them here as well would publish them twice.
        if (needToRequestWeather) {
            return;
        }

        // 更新数据
        applyRouteMeteors(meteors);
    }

    /**
     * 请求天气数据
     *
     * @param meteors 原始灾害天气数据
     * @return 是否已由天气请求处理
     */
    private boolean requestWeather(final MeteorsAllRoute meteors) {
        // 判断数据是否发生变化
        final boolean needToRequestWeather = isDataChanged(meteors, currentMeteors);
        // Data that isChangedFrom() calls unchanged goes straight to applyRouteMeteors(), which
        // reuses the city map already held in currentMeteors.
        if (!needToRequestWeather) {
            return false;
        }

        // 筛选出有效地点信息，并且调用请求接口
        final Bundle cityBundle = buildCityBundle(meteors.getCityMap());
        // Example: a city map holding ids 131 and 289 with ETAs 3600 and 7200 gives "131|289" and
        // "3600|7200", in ascending id order because SparseArray iterates by key.
        final String cityId = cityBundle.getString("cityId");
        final String cityEta = cityBundle.getString("cityEta");
        // With no city to query, refresh() applies the meteors at once.
        if (TextUtils.isEmpty(cityId)) {
            return false;
        }
        final long curTimeMillis = System.currentTimeMillis();
        // Measured before lastQueryTime is overwritten; on the first call lastQueryTime is 0, so
        // the gap is the whole epoch time and the throttle cannot trigger.
        final long distanceTime = curTimeMillis - lastQueryTime;
        final boolean isEqualId = TextUtils.equals(lastCityId, cityId);
        final boolean isEqualEta = TextUtils.equals(lastCityEta, cityEta);

        lastQueryTime = curTimeMillis;
        lastCityId = cityId;
        lastCityEta = cityEta;

        // Throttle: a second request for the same city-id string and ETA string within 30 s is not
        // sent. The last-query fields are already overwritten, so each repeat pushes the 30 s
        // window forward. Returning false lets refresh() apply these meteors with the weather
        // already held for those cities.
        if (distanceTime < 30 * 1000 && isEqualId && isEqualEta) {
            // 30秒内查过相同的城市和时间
            return false;
        }
        // 调用接口
        WeatherManager.getInstance().requestCityWeather(cityId, cityEta,
                new WeatherManager.WeatherCallback() {
                    @Override
                    public void onWeatherResult(WeatherManager.WeatherData data) {
                        // 请求失败或无天气数据时直接应用
                        if (data == null || data.errorCode != 0) {
                            applyRouteMeteors(meteors);
                            return;
                        }
                        if (data.cityWeathers == null || data.cityWeathers.size() == 0) {
                            applyRouteMeteors(meteors);
                            return;
                        }
                        applyWeatherData(meteors, data);
                    }
                });
        // Tells refresh() that the callback now owns applying these meteors.
        return true;
    }

    /**
     * 应用路线灾害天气数据
     *
     * @param meteors 路线灾害天气数据
     */
    private void applyRouteMeteors(final MeteorsAllRoute meteors) {

        if (meteors == null) {
            currentMeteors = null;
            notifyListener();
            return;
        }

        // Carries the previous weather timestamp forward, 0 when nothing was applied yet; only
        // applyWeatherData() stamps a new time.
        meteors.setLastUpdateTime(currentMeteors == null ? 0 : currentMeteors.getLastUpdateTime());

        boolean noCities = false;
        if (meteors.getCityMap() == null || meteors.getCityMap().size() == 0) {
            noCities = true;
        }

        // With earlier data the new result takes over the old city map so fetched weather stays
        // attached; if the new result has no cities its own empty map is kept, yet filtering still
        // runs against the old map. Without earlier data, filtering uses the new map, whose
        // WeatherInfo2 objects were just constructed in loadRouteMeteors().
        if (currentMeteors != null) {
            if (!noCities) {
                meteors.setCityMap(currentMeteors.getCityMap());
            }
            filterMeteors(meteors, currentMeteors.getCityMap());
        } else {
            filterMeteors(meteors, meteors.getCityMap());
        }

        currentMeteors = meteors;

        notifyListener();
    }


    /**
     * 更新天气数据
     *
     * @param oldMeteors 路线灾害天气数据
     * @param data       最新天气情况
     */
    private void applyWeatherData(final MeteorsAllRoute oldMeteors,
            final WeatherManager.WeatherData data) {
        // Nothing to merge the weather into.
        if (oldMeteors == null) {
            return;
        }
        // Weather is written in place into the WeatherInfo2 objects of the captured map; entries
        // lacking a CityInfo or WeatherInfo2, or absent from the answer, keep what they had.
        final SparseArray<Pair<CityInfo, WeatherInfo2>> cityMap = oldMeteors.getCityMap();
        for (int i = 0; i < cityMap.size(); i++) {
            final Pair<CityInfo, WeatherInfo2> cityInfo = cityMap.valueAt(i);
            if (cityInfo == null || cityInfo.first == null || cityInfo.second == null) {
                continue;
            }
            // The answer is looked up by the SparseArray key, which loadRouteMeteors() sets to the
            // city id.
            final WeatherManager.CityWeather cityWeather = data.cityWeathers.get(cityMap.keyAt(i));
            if (cityWeather == null) {
                continue;
            }
            cityInfo.second.weather = cityWeather.weather;
            cityInfo.second.weatherIcon = cityWeather.weatherIcon;
            cityInfo.second.temperature = cityWeather.temperature;
        }

        // 记录更新时间
        if (oldMeteors.equals(currentMeteors)) {
            filterMeteors(currentMeteors, oldMeteors.getCityMap());
            currentMeteors.setCityMap(oldMeteors.getCityMap());
            currentMeteors.setLastUpdateTime(System.currentTimeMillis());
        } else {
            filterMeteors(oldMeteors, oldMeteors.getCityMap());
            oldMeteors.setLastUpdateTime(System.currentTimeMillis());
            currentMeteors = oldMeteors;
        }

        notifyListener();
    }

    /**
     * 通知刷新
     */
    private void notifyListener() {
        // Sends currentMeteors.snapshot() rather than the field itself, or null when there is no
        // data.
        if (dataChangeListener != null) {
            dataChangeListener.onRouteMeteorsChanged(currentMeteors == null ? null
                    : currentMeteors.snapshot());
        }
    }

    /**
     * 过滤路线灾害天气信息，并用城市天气信息更新
     *
     * @param meteors 路线灾害天气信息
     * @param cityMap 这里的城市天气信息数据
     */
    private void filterMeteors(final MeteorsAllRoute meteors,
            final SparseArray<Pair<CityInfo, WeatherInfo2>> cityMap) {
        if (meteors == null) {
            return;
        }
        final ArrayList<MeteorsSingleRoute> routes = meteors.getRoutes();
        // A null route list is left as it is.
        if (routes == null) {
            return;
        }
        // Without any city weather the route list is replaced by an empty one rather than left
        // unfiltered.
        if (cityMap == null || cityMap.size() == 0) {
            meteors.setRoutes(new ArrayList<MeteorsSingleRoute>());
            return;
        }
        for (MeteorsSingleRoute route : routes) {
            if (route == null) {
                continue;
            }

            // TODO 是否需要加路线切换前和切换后的保留灾害和天气信息的过滤？

            final ArrayList<MeteorInfo> meteorList = route.getMeteors();
            if (meteorList == null) {
                continue;
            }
            final Iterator<MeteorInfo> iterator = meteorList.iterator();
            while (iterator.hasNext()) {
                final MeteorInfo meteorInfo = iterator.next();
                if (meteorInfo == null) {
                    iterator.remove();
                    continue;
                }

                // 过滤掉没有天气信息的城市灾害
                final int cityId = meteorInfo.cityInfo.cityId;
                // Hazards whose city has no map entry or empty weather text are removed; for
                // example a meteor for city 289 is dropped until weather text for 289 is in the
                // map.
                final Pair<CityInfo, WeatherInfo2> pair = cityMap.get(cityId);
                if (pair == null || pair.second == null || TextUtils.isEmpty(pair.second.weather)) {
                    iterator.remove();
                    continue;
                }
                // 重置天气信息
                meteorInfo.weatherInfo = cityMap.get(meteorInfo.cityInfo.cityId).second;

                // 如果有恶劣天气，那么显示天气信息
                if (meteorInfo.weatherInfo != null && MeteorInfoUtils
                        .isWeatherHazard(meteorInfo.weatherInfo.weather) && !meteorInfo.isPavementOnly()) {
                    // -1 marks a city whose weather counts as a hazard, beside the -2 that
                    // loadRouteMeteors() gives pavement-only meteors; for city-level meteors
                    // cityInfo is the same object held in the city map, so the change shows there
                    // too.
                    meteorInfo.cityInfo.priority = -1;
                }

                // 重置本地路面灾害标记
                meteorInfo.isLocalPavement = false;

                // 情况一：路面灾害信息，更新灾害信息
                if (shouldApplyPavement(meteorInfo)) {
                    final MeteorInfo.PavementInfo pavementInfo = MeteorInfoUtils
                            .findPavement(meteorInfo.weatherInfo.weather);
                    // 一般情况不会找不到，除非数据异常，天气有误
                    if (pavementInfo == null) {
                        // Leaves the loop before the mismatch check, so this meteor is kept
                        // without a generated pavement.
                        continue;
                    }
                    // 来源标记为本地生成的路面灾害
                    meteorInfo.source = 1;
                    meteorInfo.isLocalPavement = true;
                    meteorInfo.pavementInfo.severityType = pavementInfo.severityType;
                    // Taken from the city record, whose road name shouldApplyPavement() required
                    // to be non-empty.
                    meteorInfo.pavementInfo.roadName = meteorInfo.cityInfo.roadName;
                    meteorInfo.pavementInfo.visDescription = pavementInfo.visDescription;
                    meteorInfo.pavementInfo.description = pavementInfo.description;
                    meteorInfo.pavementInfo.id = pavementInfo.id;
                    meteorInfo.pavementInfo.roadEventType = pavementInfo.roadEventType;

                }

                // 软件过滤规则、服务器过滤延后
                final boolean isPavementMismatch = MeteorInfoUtils
                        .isPavementMismatch(meteorInfo.weatherInfo.weather, meteorInfo.pavementInfo.description,
                                meteorInfo.pavementInfo.visDescription);
                // 服务端数据不存在过滤，还是需要处理
                if (isPavementMismatch) {
                    iterator.remove();
                }
            }
            route.setMeteors(meteorList);
        }
    }

    /**
     * A pavement is generated from weather only for a meteor with city, weather and a non-empty
     * road name, still at source 0, whose weather text maps to a pavement in MeteorInfoUtils;
     * filterMeteors() calls findPavement() again to copy its fields.
     */
    private boolean shouldApplyPavement(final MeteorInfo info) {
        if (info == null) {
            return false;
        }
        if (info.cityInfo == null) {
            return false;
        }
        if (info.weatherInfo == null) {
            return false;
        }
        // 仅处理原始来源的数据
        if (info.source != 0) {
            return false;
        }
        if (TextUtils.isEmpty(info.cityInfo.roadName)) {
            return false;
        }
        final MeteorInfo.PavementInfo pavementInfo = MeteorInfoUtils.findPavement(info.weatherInfo.weather);

        return pavementInfo != null;
    }

    /**
     * Only cityId and cityEta are put into the Bundle; entries with a null CityInfo are left out
     * of both strings.
     */
    private Bundle buildCityBundle(final SparseArray<Pair<CityInfo, WeatherInfo2>> cityMap) {
        final Bundle cityBundle = new Bundle();
        final StringBuilder cityIdStringBuilder = new StringBuilder();
        final StringBuilder cityEtaStringBuilder = new StringBuilder();
        final StringBuilder cityNameStringBuilder = new StringBuilder();
        for (int i = 0; i < cityMap.size(); i++) {
            final Pair<CityInfo, WeatherInfo2> pair = cityMap.valueAt(i);
            if (pair.first == null) {
                continue;
            }
            if (i != 0) {
                cityIdStringBuilder.append("|");
                cityEtaStringBuilder.append("|");
            }
            cityIdStringBuilder.append(pair.first.cityId);
            cityEtaStringBuilder.append(pair.first.eta);
        }
        cityBundle.putString("cityId", cityIdStringBuilder.toString());
        cityBundle.putString("cityEta", cityEtaStringBuilder.toString());
        return cityBundle;
    }

    /**
     * Replaying currentMeteors at once lets a listener attached after a refresh see the present
     * state; passing null stops notifications.
     */
    public void setDataChangeListener(final DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
        if (this.dataChangeListener != null && currentMeteors != null) {
            notifyListener();
        }
    }

    /**
     * Default listener that ignores every change.
     */
    private class EmptyDataChangeListener implements DataChangeListener {

        @Override
        public void onRouteMeteorsChanged(MeteorsAllRoute meteors) {
        }
    }

    /**
     * 加载引擎层多条路线中的数据
     *
     * @return 路线上的灾害信息
     */
    private MeteorsAllRoute loadRouteMeteors() {
        final long beginTime = System.currentTimeMillis();
        // 获取引擎数据
        final List<Bundle> bundles = BNRouteGuider.getInstance().getCityPavementUgc();
        if (bundles == null || bundles.isEmpty()) {
            return null;
        }
        final MeteorsAllRoute allRouteMeteors = new MeteorsAllRoute();
        final ArrayList<MeteorsSingleRoute> singleRouteList = new ArrayList<>();
        final SparseArray<Pair<CityInfo, WeatherInfo2>> cityMap = new SparseArray<>();
        int routeIndex = -1;
        for (Bundle bundle : bundles) {
            routeIndex++;
            final MeteorsSingleRoute singleRouteMeteors = new MeteorsSingleRoute();

            final String mrsl = bundle.getString("mrsl", "");
            final int routeLen = bundle.getInt("routeLen", 0);
            final Bundle[] cityArray = (Bundle[]) bundle.getParcelableArray("city_array");
            // A route without a city array is left out of the result, so routes after it move down
            // one place in the list.
            if (cityArray == null) {
                continue;
            }
            final HashSet<String> citySet = new HashSet<>();
            final ArrayList<MeteorInfo> meteorList = new ArrayList<>();
            // 遍历城市
            for (Bundle cityBundle : cityArray) {

                final Bundle cityInfoBundle = cityBundle.getBundle("city_info");
                if (cityInfoBundle == null) {
                    continue;
                }
                final String cityName = cityInfoBundle.getString("cityName");
                final String roadName = cityInfoBundle.getString("roadName");
                final int cityId = cityInfoBundle.getInt("cityId");
                final int priority = cityInfoBundle.getInt("priority");
                final double cityX = cityInfoBundle.getDouble("pointX");
                final double cityY = cityInfoBundle.getDouble("pointY");
                // The double coordinates are scaled by 100000 and truncated to int for GeoPoint,
                // e.g. 39.5 becomes 3950000; CoordinateUtil.convertToMc() turns the same ints into
                // MC coordinates.
                final int cityXE5 = (int) (cityX * 100000);
                final int cityYE5 = (int) (cityY * 100000);
                final GeoPoint ePoint = new GeoPoint(cityXE5, cityYE5);
                final Bundle poiBundle = CoordinateUtil.convertToMc(cityXE5, cityYE5);
                final int cityMCx = poiBundle.getInt("MCx");
                final int cityMCy = poiBundle.getInt("MCy");
                final GeoPoint2 mcPoint = new GeoPoint2(cityMCx, cityMCy);
                final int cityInfoSource = cityInfoBundle.getInt("source");

                final int cityAddDist = cityInfoBundle.getInt("cityAddDist");
                final int cityEta = cityInfoBundle.getInt("cityEta");

                final CityInfo locationInfo = new CityInfo();
                locationInfo.cityName = cityName;
                locationInfo.roadName = roadName;
                locationInfo.cityId = cityId;
                locationInfo.priority = priority;
                locationInfo.geoPoint = ePoint;
                locationInfo.mcPoint = mcPoint;
                locationInfo.eta = cityEta;
                final WeatherInfo2 weatherInfo = new WeatherInfo2();
                // Keyed by city id over all routes, so a city seen again replaces the earlier
                // entry with a newly constructed WeatherInfo2.
                cityMap.put(cityId, new Pair<>(locationInfo, weatherInfo));

                final Bundle[] pavementArray = (Bundle[]) cityBundle
                        .getParcelableArray("ugc_array");
                // A city with pavement records yields one meteor per record, placed and timed by
                // the record rather than the city, and gets no city-level meteor.
                if (pavementArray != null && pavementArray.length != 0) {
                    for (Bundle pavementBundle : pavementArray) {
                        final MeteorInfo meteorInfo = new MeteorInfo();
                        final String description = pavementBundle.getString("description");
                        final String visDesc = pavementBundle.getString("visDesc");
                        final int addDist = pavementBundle.getInt("pavementAddDist");
                        final double pointX = pavementBundle.getDouble("pointX");
                        final double pointY = pavementBundle.getDouble("pointY");
                        final int pointXE5 = (int) (pointX * 100000);
                        final int pointYE5 = (int) (pointY * 100000);
                        final GeoPoint pavementEPoint = new GeoPoint(pointXE5, pointYE5);
                        final Bundle pavementPoiBundle = CoordinateUtil.convertToMc(pointXE5, pointYE5);
                        final int pavementMCx = pavementPoiBundle.getInt("MCx");
                        final int pavementMCy = pavementPoiBundle.getInt("MCy");
                        final GeoPoint2 pavementMcPoint = new GeoPoint2(pavementMCx, pavementMCy);
                        final int pavementSource = pavementBundle.getInt("source");
                        final int severityType = pavementBundle.getInt("severityType");
                        final int roadEventType = pavementBundle.getInt("roadEventType");
                        final String pavementRoadName = pavementBundle.getString("roadName");
                        final int id = pavementBundle.getInt("id");
                        final int pavementEta = pavementBundle.getInt("pavementEta");
                        meteorInfo.source = pavementSource;
                        // 路面灾害
                        meteorInfo.pavementInfo.id = id;
                        meteorInfo.pavementInfo.description = description;
                        meteorInfo.pavementInfo.visDescription = visDesc;
                        meteorInfo.pavementInfo.roadName = pavementRoadName;
                        meteorInfo.pavementInfo.severityType = severityType;
                        meteorInfo.pavementInfo.roadEventType = roadEventType;
                        // 城市
                        meteorInfo.cityInfo.cityName = cityName;
                        meteorInfo.cityInfo.cityId = cityId;
                        // -2 when isPavementOnly() holds, otherwise the city's priority;
                        // filterMeteors() may later set -1.
                        meteorInfo.cityInfo.priority = meteorInfo.isPavementOnly() ? -2 :
                                priority;
                        meteorInfo.cityInfo.geoPoint = pavementEPoint;
                        meteorInfo.cityInfo.mcPoint = pavementMcPoint;
                        meteorInfo.cityInfo.eta = pavementEta;
                        meteorInfo.distanceInfo.addDist = addDist;
                        meteorInfo.distanceInfo.originAddDist = addDist;
                        meteorList.add(meteorInfo);
                    }
                    continue;
                }
                // TODO 简化逻辑，暂时忽略城市有多个同名的灾害也需展现的情况
                if (citySet.contains(cityName)) {
                    continue;
                }
                final MeteorInfo meteorInfo = new MeteorInfo();

                meteorInfo.source = cityInfoSource;
                // Shares the CityInfo object stored in cityMap instead of building another one.
                meteorInfo.cityInfo = locationInfo;
                meteorInfo.distanceInfo.addDist = cityAddDist;
                meteorInfo.distanceInfo.originAddDist = cityAddDist;
                meteorList.add(meteorInfo);
                citySet.add(cityName);
            }
            singleRouteMeteors.setMrsl(mrsl);
            singleRouteMeteors.setRouteLen(routeLen);
            singleRouteMeteors.setMeteors(meteorList);
            singleRouteList.add(singleRouteMeteors);
        }

        allRouteMeteors.setRoutes(singleRouteList);
        allRouteMeteors.setCityMap(cityMap);

        return allRouteMeteors;
    }

    /**
     * 判断状态是否发生变化
     *
     * @param newRouteMeteor 新的路线灾害天气信息
     * @param oldRouteMeteor 旧的路线灾害天气信息
     * @return 是否发生变化
     */
    private boolean isDataChanged(final MeteorsAllRoute newRouteMeteor,
            final MeteorsAllRoute oldRouteMeteor) {
        // No new data counts as unchanged, and no old data counts as changed, so the first
        // non-null result goes on to the weather query step.
        if (newRouteMeteor == null) {
            return false;
        }
        if (oldRouteMeteor == null) {
            return true;
        }
        return newRouteMeteor.isChangedFrom(oldRouteMeteor);
    }

}
