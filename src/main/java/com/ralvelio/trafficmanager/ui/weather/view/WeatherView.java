/*
 * Callbacks through which WeatherPresenter delivers, on the main thread, an alarm result, a
 * forecast or a list of city weather entries. Failures reach onError, which this interface
 * inherits rather than declares.
 */
package com.ralvelio.trafficmanager.ui.weather.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.WeatherForecast;
import com.ralvelio.trafficmanager.data.entity.WeatherInfo;
import com.ralvelio.trafficmanager.data.entity.WeatherResponse;

import java.util.List;

public interface WeatherView extends BaseView {
    void onAlarm(WeatherResponse data);
    void onForecast(WeatherForecast data);
    void onWeatherInfo(List<WeatherInfo> data);
}
