package com.ralvelio.trafficmanager.enums;

/**
 * The modules a push message belongs to; toString() gives the key the server sends.
 */
public enum MessageType {
    ROAD_CONDITION("roadCondition"),
    ROAD_MAINTAIN("roadMaintain"),
    WEATHER("weatherForecast"),
    WEATHER_ALARM("meteorological_warning");

    private final String module;

    MessageType(String module) {
        this.module = module;
    }

    @Override
    public String toString() {
        // Returns the server key, not the constant name: WEATHER gives "weatherForecast".
        return module;
    }
}
