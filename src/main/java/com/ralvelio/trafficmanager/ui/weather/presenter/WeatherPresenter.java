/*
 * Fetches weather alarms, a forecast and per-city weather info through a MainApi built by
 * RetrofitFactory. Each request runs on the RxJava io scheduler, and its result is delivered on
 * the Android main thread. All three methods follow the same path: call the service, then
 * subscribe with a success consumer that checks the response code and a failure consumer. Data
 * goes to the matching WeatherView callback, and failures go to onError. The only state is the
 * service, created once in the constructor; mView comes from BasePresenter. Each subscribe result
 * is not kept, which is what the CheckResult suppressions cover.
 */
package com.ralvelio.trafficmanager.ui.weather.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.MainApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.WeatherForecast;
import com.ralvelio.trafficmanager.data.entity.WeatherInfo;
import com.ralvelio.trafficmanager.data.entity.WeatherResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.weather.view.WeatherView;
import com.ralvelio.trafficmanager.util.LocationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WeatherPresenter extends BasePresenter<WeatherView> implements IWeatherPresenter {

    private MainApi service;

    public WeatherPresenter(WeatherView view){
        super(view);
        // The one service instance is reused by all three requests for the presenter's lifetime.
        service = RetrofitFactory.instance.create(MainApi.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAlarm() {
        // Uses a fixed city name when no position has been received yet or when the shared
        // LocationUtil position has no city; otherwise it uses that position's city.
        service.getWeatherList(LocationUtil.mLocation == null || TextUtils.isEmpty(LocationUtil.mLocation.getCity()) ? "银川" : LocationUtil.mLocation.getCity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<WeatherResponse>>() {
                    @Override
                    public void accept(BaseResponse<WeatherResponse> response) throws Exception {
                        // Only code 200 counts as success; any other code sends the server's
                        // message to onError, so onAlarm never receives a failed response's data.
                        if (response.getCode() == 200){
                            mView.onAlarm(response.getData());
                        }else {
                            mView.onError(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Like the other two requests, a transport failure reaches the view's onError.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only this failure handler prints the stack trace; the other two go
                        // straight to onError with the same message.
                        throwable.printStackTrace();
                        mView.onError("网络异常");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getForecast() {
        // Unlike the other two requests, the forecast call takes no city argument.
        service.getWeatherForecast()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<WeatherForecast>>() {
                    @Override
                    public void accept(BaseResponse<WeatherForecast> weatherForecastBaseResponse) throws Exception {
                        if (weatherForecastBaseResponse.getCode() == 200){
                            mView.onForecast(weatherForecastBaseResponse.getData());
                        }else {
                            mView.onError(weatherForecastBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError("网络异常");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getWeatherInfo(String city) {
        // The city is passed through as given; this method does no null or empty check.
        service.getWeatherInfo(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<WeatherInfo>>>() {
                    @Override
                    public void accept(BaseResponse<List<WeatherInfo>> weatherInfoBaseResponse) throws Exception {
                        if (weatherInfoBaseResponse.getCode() == 200){
                            // The list is handed to the view as the response holds it.
                            mView.onWeatherInfo(weatherInfoBaseResponse.getData());
                        }else {
                            mView.onError(weatherInfoBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError("网络异常");
                    }
                });

    }
}
