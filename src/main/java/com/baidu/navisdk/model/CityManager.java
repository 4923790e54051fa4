package com.baidu.navisdk.model;

/** The city the user is in, once location has found it. */
public final class CityManager {
    private static final CityManager INSTANCE = new CityManager();
    /**
     * Null until a city is known.
     */
    private City currentCity;

    /** A city and its id. */
    public static class City {
        public final int cityId;
        public final String name;

        public City(int cityId, String name) {
            this.cityId = cityId;
            this.name = name;
        }
    }

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /**
     * May return null; check before reading cityId.
     */
    public City getCurrentCity() {
        return currentCity;
    }

    /** Null while no city is known. */
    public String getCurrentCityName() {
        return currentCity == null ? null : currentCity.name;
    }
}
