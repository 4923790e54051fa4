/*
 * Backs the screen for reporting a road condition. It supplies a fixed list of two condition
 * types, fetches the tags for a chosen type, uploads image files and submits the finished report,
 * and each call reports its outcome to the RoadConditionAddView. Every network call runs on the io
 * scheduler, and its result is handled on the Android main thread, so view callbacks run on the UI
 * thread. A response counts as success only when its code is 200. Otherwise the server message
 * goes to the view, and a thrown error becomes a fixed network-error message.
 */
package com.ralvelio.trafficmanager.ui.roadcondition.presenter.impl;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.SubmitApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.KV;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.SubmitRoadRequest;
import com.ralvelio.trafficmanager.ui.roadcondition.presenter.IRoadConditionAddPresenter;
import com.ralvelio.trafficmanager.ui.roadcondition.view.RoadConditionAddView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RoadConditionAddPresenter extends BasePresenter<RoadConditionAddView> implements IRoadConditionAddPresenter {

    /**
     * Retrofit client for the submit endpoints, created once per presenter in the constructor.
     */
    private SubmitApi service;

    public RoadConditionAddPresenter(RoadConditionAddView view) {
        super(view);
        service = RetrofitFactory.instance.create(SubmitApi.class);
    }

    @Override
    public void loadType() {
        // Built locally with no network call. Each City holds a display label and a key string,
        // and the view receives both entries in this order.
        List<City> list = new ArrayList<>();
        list.add(new City("事故", "roadtip_accident"));
        list.add(new City("道路施工", "roadtip_work"));
        mView.onData(list);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadTag(String type) {
        // Tags are fetched per type. On a 200 the data goes to onTag as it is; otherwise onError
        // gets the server message.
        service.getTag(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<KV>>>() {
                    @Override
                    public void accept(BaseResponse<List<KV>> listBaseResponse) throws Exception {
                        if(listBaseResponse.getCode() == 200){
                            mView.onTag(listBaseResponse.getData());
                        }else{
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
    public void uploadFiles(String uid, List<String> filePaths) {
        // Collects the server path of each upload as responses arrive. flatMap does not keep the
        // order of filePaths, so this list may be in a different order from the input.
        final List<String> paths = new ArrayList<>();
        Observable.fromIterable(filePaths)
                .map(new Function<String, MultipartBody.Builder>() {
                    @Override
                    public MultipartBody.Builder apply(String path) throws Exception {
                        // Each file gets its own one-part form, with field name file and the
                        // file's own name as filename; the request body streams the file from disk
                        // when the request is written.
                        MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);//创建RequestBody
                        File file = new File(path);
                        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        formBuilder.addFormDataPart("file", file.getName(), imgBody);
                        return formBuilder;
                    }
                })
                .flatMap(new Function<MultipartBody.Builder, ObservableSource<BaseResponse<List<String>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<String>>> apply(MultipartBody.Builder fb) throws Exception {
                        // Each builder becomes one updatePlan request. flatMap subscribes to each
                        // of them as the builders arrive, so several uploads may be in flight at
                        // once.
                        return service.updatePlan(fb.build().parts());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<String>>>() {
                    @Override
                    public void accept(BaseResponse<List<String>> listBaseResponse) throws Exception {
                        if(listBaseResponse.getCode() == 200){
                            // Only the first entry of the returned list is kept. A non-200
                            // response calls submitFail but does not end the stream, so
                            // onUploadComplete still follows, carrying only the paths that
                            // succeeded.
                            paths.add(listBaseResponse.getData().get(0));
                        }else{
                            mView.submitFail(listBaseResponse.getMsg());
                        }
                    }
                    }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.submitFail("网络异常");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only if no upload threw; after a network error onComplete is never
                        // called, so the view gets submitFail and no paths. An empty filePaths
                        // completes at once with an empty list.
                        mView.onUploadComplete(paths);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void submit(String type, int tag, String content, String imgs, String address, double lat, double lng) {
        // All report fields go into one SubmitRoadRequest. On a 200 the view gets onSuccess;
        // otherwise it gets submitFail with either the server message or the fixed network-error
        // text.
        service.submitRoadCondition(new SubmitRoadRequest(type, tag, content, imgs, address, lat, lng))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> objectBaseResponse) throws Exception {
                        if(objectBaseResponse.getCode() == 200){
                            mView.onSuccess();
                        }else{
                            mView.submitFail(objectBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.submitFail("网络异常");
                    }
                });
    }
}
