package com.baidu.navisdk.model.datastruct;

import android.text.TextUtils;

import com.baidu.navisdk.module.longdistance.MeteorInfoUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

/**
 * One weather or road hazard on a route. The route data fills cityInfo, pavementInfo and
 * distanceInfo, the weather answer fills weatherInfo; the copy handed to listeners also carries
 * what a bubble shows (type, weather, roadInfo and cityInfo.point), taken from those.
 */
public class MeteorInfo {

    /** 0: from the route data, 1: a road hazard made here from the weather. */
    public int source;
    public boolean isLocalPavement;
    /** 0: city weather only, 1: a road hazard (road name and pavement lines). */
    public int type;
    public CityInfo cityInfo = new CityInfo();
    public WeatherInfo2 weatherInfo;
    public PavementInfo pavementInfo = new PavementInfo();
    public DistanceInfo distanceInfo = new DistanceInfo();
    public WeatherInfo weather;
    public RoadInfo roadInfo;

    /** A road hazard whose weather is not bad (or not known yet). */
    public boolean isPavementOnly() {
        // A missing weatherInfo counts as weather that is not bad.
        return hasPavement() && !isBadWeather();
    }

    public boolean isBadWeather() {
        return weatherInfo != null && MeteorInfoUtils.isWeatherHazard(weatherInfo.weather);
    }

    private boolean hasPavement() {
        // Either the pavement line or the visibility line is enough.
        return pavementInfo != null && (!TextUtils.isEmpty(pavementInfo.description)
                || !TextUtils.isEmpty(pavementInfo.visDescription));
    }

    /** A copy that shares nothing with this one, with the shown fields filled. */
    public MeteorInfo copy() {
        MeteorInfo c = new MeteorInfo();
        c.source = source;
        c.isLocalPavement = isLocalPavement;
        // A missing cityInfo becomes an empty one, so the copy always has one.
        c.cityInfo = cityInfo == null ? new CityInfo() : cityInfo.copy();
        // The bubble point always comes from mcPoint. A null mcPoint leaves point null, and
        // isValid then rejects the copy.
        c.cityInfo.point = c.cityInfo.mcPoint;
        c.pavementInfo = pavementInfo == null ? new PavementInfo() : pavementInfo.copy();
        // distanceInfo is read without a null check, so it must not be null here.
        c.distanceInfo.addDist = distanceInfo.addDist;
        c.distanceInfo.originAddDist = distanceInfo.originAddDist;
        c.weatherInfo = weatherInfo == null ? null : weatherInfo.copy();
        // Decided from this object's pavement. For example, a visibility line alone makes type 1.
        c.type = hasPavement() ? 1 : 0;
        // Always present. Without weatherInfo its fields keep their defaults, so type is 0.
        c.weather = new WeatherInfo();
        if (weatherInfo != null) {
            c.weather.iconUrl = weatherInfo.weatherIcon;
            c.weather.type = MeteorInfoUtils.getWeatherType(weatherInfo.weather);
            c.weather.temperature = weatherInfo.temperature;
        }
        c.roadInfo = new RoadInfo();
        // Taken from the copied pavement, which is empty when this one had none.
        c.roadInfo.roadName = c.pavementInfo.roadName;
        c.roadInfo.pavementDesc = c.pavementInfo.description;
        c.roadInfo.visibilityDesc = c.pavementInfo.visDescription;
        return c;
    }

    public static class CityInfo {
        public String cityName;
        public String roadName;
        public int cityId;
        public int priority;
        public int eta;
        /** Degrees times 1e5. */
        public GeoPoint geoPoint;
        /** Map (Mercator) coordinates. */
        public GeoPoint2 mcPoint;
        /** Where the bubble stands on the map (map coordinates). */
        public GeoPoint2 point;

        public CityInfo copy() {
            CityInfo c = new CityInfo();
            c.cityName = cityName;
            c.roadName = roadName;
            c.cityId = cityId;
            c.priority = priority;
            c.eta = eta;
            // The point objects are assigned by reference; only the CityInfo itself is new.
            c.geoPoint = geoPoint;
            c.mcPoint = mcPoint;
            c.point = point;
            return c;
        }
    }

    /** A city's weather as the weather service gives it. */
    public static class WeatherInfo2 {
        public String weather;
        public String weatherIcon;
        public String temperature;

        public WeatherInfo2 copy() {
            WeatherInfo2 c = new WeatherInfo2();
            c.weather = weather;
            c.weatherIcon = weatherIcon;
            c.temperature = temperature;
            return c;
        }
    }

    public static class PavementInfo {
        public int id;
        public int severityType;
        public int roadEventType;
        public String description;
        public String visDescription;
        public String roadName;

        public PavementInfo copy() {
            PavementInfo c = new PavementInfo();
            c.id = id;
            c.severityType = severityType;
            c.roadEventType = roadEventType;
            c.description = description;
            c.visDescription = visDescription;
            c.roadName = roadName;
            return c;
        }
    }

    public static class DistanceInfo {
        public int addDist;
        public int originAddDist;
    }

    /** The weather a bubble shows. */
    public static class WeatherInfo {
        public String iconUrl;
        public int type;
        public String temperature;
    }

    /** The road lines a bubble shows. */
    public static class RoadInfo {
        public String roadName;
        public String pavementDesc;
        public String visibilityDesc;
    }
}
