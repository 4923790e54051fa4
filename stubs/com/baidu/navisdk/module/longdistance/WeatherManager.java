package com.baidu.navisdk.module.longdistance;

import android.util.SparseArray;

/**
 * Stand-in for the weather service the route weather asks (not reachable here): it answers each
 * request with the weather it was given for the asked city ids, and errorCode 0.
 */
public class WeatherManager {

    private static final WeatherManager INSTANCE = new WeatherManager();

    private final SparseArray<CityWeather> given = new SparseArray<>();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    /** Gives the weather of a city; null forgets it. */
    public synchronized void setCityWeather(int cityId, CityWeather weather) {
        if (weather == null) {
            given.remove(cityId);
        } else {
            given.put(cityId, weather);
        }
    }

    /** ids and etas are "|"-separated, in the same order; the answer comes back at once. */
    public void requestCityWeather(String cityIds, String cityEtas, WeatherCallback callback) {
        WeatherData data = new WeatherData();
        synchronized (this) {
            for (String id : cityIds.split("\\|")) {
                try {
                    int cityId = Integer.parseInt(id.trim());
                    if (given.get(cityId) != null) {
                        data.cityWeathers.put(cityId, given.get(cityId));
                    }
                } catch (NumberFormatException e) {
                    // an empty or odd id has no weather
                }
            }
        }
        callback.onWeatherResult(data);
    }

    public interface WeatherCallback {
        void onWeatherResult(WeatherData data);
    }

    public static class WeatherData {
        public int errorCode;
        public SparseArray<CityWeather> cityWeathers = new SparseArray<>();
    }

    public static class CityWeather {
        public String weather;
        public String weatherIcon;
        public String temperature;

        public CityWeather(String weather, String weatherIcon, String temperature) {
            this.weather = weather;
            this.weatherIcon = weatherIcon;
            this.temperature = temperature;
        }
    }
}
