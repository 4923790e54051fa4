/*
 * Declares the three weather requests a presenter starts on behalf of a weather screen.
 */
package com.ralvelio.trafficmanager.ui.weather.presenter;

public interface IWeatherPresenter {
    void getAlarm();
    void getForecast();
    void getWeatherInfo(String city);
}
