/*
 * Fetches the city list and route fees from the remote path service and hands the results to the
 * view. Each request runs on RxJava's io scheduler and delivers on the Android main thread. Code
 * 200 passes the data to onCity or onSearchResult, any other code passes the server message to
 * onError, and a transport failure passes a fixed network-error text. The view is reached through
 * mView from BasePresenter, and the API client is built once in the constructor. Each call starts
 * its own independent request.
 */
package com.ralvelio.trafficmanager.ui.coursefee.presenter;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.PathApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.PathFee;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.coursefee.view.PathFeeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PathFeePresenter extends BasePresenter<PathFeeView> implements IPathFeePresenter {

    /**
     * Retrofit client for PathApi, created once per presenter and reused by both requests.
     */
    private PathApi service;

    public PathFeePresenter(PathFeeView view) {
        super(view);
        service = RetrofitFactory.instance.create(PathApi.class);
    }

    @Override
    public void getCity() {
        // Because of observeOn, both consumers run on the main thread, so they can call the view
        // directly.
        service.getCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponse<List<City>>>() {
                            @Override
                            public void accept(BaseResponse<List<City>> listBaseResponse) throws Exception {
                                // Only code 200 counts as success; for example, code 500 with a
                                // message sends that message to onError and the data is never
                                // read.
                                if (listBaseResponse.getCode() == 200) {
                                    mView.onCity(listBaseResponse.getData());
                                } else mView.onError(listBaseResponse.getMsg());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The throwable's details are dropped. With RxJava 2 lambda
                                // subscribers, an exception thrown inside the success consumer
                                // above also ends up here, so the view sees the same network-error
                                // text.
                                mView.onError("网络异常");
                            }
                        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void searchFee(String startCity, String endCity) {
        // startCity and endCity are passed to getPathFee unchanged, and they are not checked for
        // null or empty here.
        service.getPathFee(startCity, endCity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponse<List<PathFee>>>() {
                            @Override
                            public void accept(BaseResponse<List<PathFee>> listBaseResponse) throws Exception {
                                if (listBaseResponse.getCode() == 200) {
                                    mView.onSearchResult(listBaseResponse.getData());
                                } else {
                                    mView.onError(listBaseResponse.getMsg());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.onError("网络异常");
                            }
                        });
    }
}
