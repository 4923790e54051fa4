/*
 * Serializable pair of one WeatherAlarm in current and a list of them in others. Both are null
 * until set, and serializing it also needs the list implementation that is passed in to be
 * serializable.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;
import java.util.List;

public class WeatherResponse implements Serializable{

    private WeatherAlarm current;
    private List<WeatherAlarm> others;

    public WeatherAlarm getCurrent() {
        return current;
    }

    public void setCurrent(WeatherAlarm current) {
        this.current = current;
    }

    public List<WeatherAlarm> getOthers() {
        return others;
    }

    public void setOthers(List<WeatherAlarm> others) {
        this.others = others;
    }
}
