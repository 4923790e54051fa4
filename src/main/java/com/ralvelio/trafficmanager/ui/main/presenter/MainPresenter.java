/*
 * Fetches fee stations, service areas, oil stations, videos and weather for the main screen, and
 * reports a visit, handing each result to the MainView given at construction. Every call builds an
 * RxJava chain from a Retrofit interface: the request runs on the io scheduler and the result is
 * handled on the Android main thread, so view callbacks run on the UI thread. The four search
 * methods share one shape: code 200 sends the data to the matching view callback, any other code
 * sends the server's message to onError, and a thrown error sends a fixed network-error string.
 * Calls are independent and may come in any order, and nothing is cached between them.
 */
package com.ralvelio.trafficmanager.ui.main.presenter;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.MainApi;
import com.ralvelio.trafficmanager.data.api.OtherApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.FeeStation;
import com.ralvelio.trafficmanager.data.entity.OilStation;
import com.ralvelio.trafficmanager.data.entity.ServiceArea;
import com.ralvelio.trafficmanager.data.entity.Video;
import com.ralvelio.trafficmanager.data.entity.WeatherInfo;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.VisitRequest;
import com.ralvelio.trafficmanager.ui.main.view.MainView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainPresenter extends BasePresenter<MainView> implements IMainPresenter {
    /**
     * Both API proxies are made once per presenter from the shared RetrofitFactory instance;
     * service carries the main-screen queries and weather, and visitService only the visit report.
     */
    private MainApi service = RetrofitFactory.instance.create(MainApi.class);
    private OtherApi visitService = RetrofitFactory.instance.create(OtherApi.class);

    public MainPresenter(MainView view) {
        super(view);
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint warning
     * is suppressed; nothing in this class cancels the request once started.
     */
    @Override
    @SuppressLint("CheckResult")
    public void searchFeeStation() {
        service.searchFeeStation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<FeeStation>>>() {
                    @Override
                    public void accept(BaseResponse<List<FeeStation>> listBaseResponse) throws Exception {
                        // Only code 200 counts as success; any other code goes to onError with the
                        // server's message, even if data is present.
                        if (listBaseResponse.getCode() == 200) {
                            mView.onFeeStation(listBaseResponse.getData());
                        } else {
                            mView.onError(listBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable's details never reach the view; a fixed network-error
                        // string is shown instead.
                        mView.onError("网络异常");
                    }
                });
    }

    /**
     * Same chain as searchFeeStation, delivering ServiceArea items to onServiceArea.
     */
    @Override
    @SuppressLint("CheckResult")
    public void searchServiceArea() {
        service.searchServiceArea()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<ServiceArea>>>() {
                    @Override
                    public void accept(BaseResponse<List<ServiceArea>> listBaseResponse) throws Exception {
                        if (listBaseResponse.getCode() == 200) {
                            mView.onServiceArea(listBaseResponse.getData());
                        } else {
                            mView.onError(listBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError("网络异常");
                    }
                });
    }

    /**
     * Same chain as searchFeeStation, delivering OilStation items to onOilStation.
     */
    @Override
    @SuppressLint("CheckResult")
    public void searchOilStation() {
        service.searchOilStation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<OilStation>>>() {
                    @Override
                    public void accept(BaseResponse<List<OilStation>> listBaseResponse) throws Exception {
                        if (listBaseResponse.getCode() == 200) {
                            mView.onOilStation(listBaseResponse.getData());
                        } else {
                            mView.onError(listBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError("网络异常");
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void searchVideos() {
        // The interface method is searchVideo, singular; its list goes to onVideos.
        service.searchVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<Video>>>() {
                    @Override
                    public void accept(BaseResponse<List<Video>> listBaseResponse) throws Exception {
                        if (listBaseResponse.getCode() == 200) {
                            mView.onVideos(listBaseResponse.getData());
                        } else {
                            mView.onError(listBaseResponse.getMsg());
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
    public void getWeather(String city) {
        service.getWeatherInfo(city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<WeatherInfo>>>() {
                    @Override
                    public void accept(BaseResponse<List<WeatherInfo>> weatherInfoBaseResponse) throws Exception {
                        if (weatherInfoBaseResponse.getCode() == 200) {
                            // Only the first WeatherInfo in the list is used; with an empty list
                            // get(0) throws inside this consumer, and RxJava routes that exception
                            // to the error consumer below.
                            WeatherInfo weatherInfo = weatherInfoBaseResponse.getData().get(0);
                            // The B field is passed as the maximum and the A field as the minimum,
                            // matching onWeather(maxTemp, minTemp); the empty-string concatenation
                            // turns each into a String, giving "null" if a value is null.
                            mView.onWeather(weatherInfo.get气温B()+"",weatherInfo.get气温A()+"");
                        }else {
                            mView.onError(weatherInfoBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike the search methods, a failed weather request only prints the
                        // stack trace, and the view gets no onError call.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void visit() {
        // Sends a VisitRequest built with the fixed value "radio" and ignores both the response
        // and any error, so the caller gets no signal about the outcome.
        visitService.sendVisit(new VisitRequest("radio"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> objectBaseResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
