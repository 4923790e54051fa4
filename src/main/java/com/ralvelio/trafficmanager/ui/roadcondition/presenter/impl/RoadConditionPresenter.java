/*
 * Loads a road-condition list one page at a time for a RoadConditionView and keeps the page
 * counter inside the presenter. getData requests the current page and advances the counter at
 * once, before the response arrives. refreshData resets the counter to zero and loads again. Pages
 * are fetched on the io scheduler and delivered on the main thread, and errors become onError
 * calls.
 */
package com.ralvelio.trafficmanager.ui.roadcondition.presenter.impl;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.TripApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.RoadConditionResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.roadcondition.presenter.IRoadConditionPresenter;
import com.ralvelio.trafficmanager.ui.roadcondition.view.RoadConditionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RoadConditionPresenter extends BasePresenter<RoadConditionView> implements IRoadConditionPresenter {

    private TripApi service;

    /**
     * Next page to request, starting at 0. It advances on every call, even when that request
     * fails, so the next getData moves on instead of retrying the failed page.
     */
    private int page = 0;

    public RoadConditionPresenter(RoadConditionView view) {
        super(view);
        service = RetrofitFactory.instance.create(TripApi.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getData() {
        // Post-increment sends the current value: the first call asks for page 0 and leaves page
        // at 1.
        service.getRoadCondition(page++)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<RoadConditionResponse>>() {
                    @Override
                    public void accept(BaseResponse<RoadConditionResponse> roadConditionResponseBaseResponse) throws Exception {
                        if(roadConditionResponseBaseResponse.getCode() == 200){
                            // A 200 with null data produces no callback, so the view gets neither
                            // data nor an error.
                            if(roadConditionResponseBaseResponse.getData() != null) {
                                mView.onData(roadConditionResponseBaseResponse.getData().getContent());
                            }
                        }else{
                            mView.onError(roadConditionResponseBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("网络异常");
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void refreshData() {
        // After the reset, getData requests page 0 and sets page to 1, so the next getData
        // continues with page 1.
        page = 0;
        getData();
    }
}
