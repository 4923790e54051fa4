/*
 * Runs a search for a type and keyword through a MainApi created when the presenter is built. The
 * request runs on an IO thread and the outcome reaches the view on the main thread. A response
 * with code 200 passes its data list to onData. Any other code passes the server message to
 * onError, and a thrown error passes a fixed message instead.
 */
package com.ralvelio.trafficmanager.ui.mainsearch.presenter;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.MainApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.MainSearchModel;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.mainsearch.view.MainSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainSearchPresenter extends BasePresenter<MainSearchView>
        implements IMainSearchPresenter {

    private MainApi service = RetrofitFactory.instance.create(MainApi.class);

    public MainSearchPresenter(MainSearchView view) {
        super(view);
    }

    /**
     * Suppresses the lint warning about the Disposable that subscribe returns and this method
     * discards.
     */
    @SuppressLint("CheckResult")
    @Override
    public void search(String type, String word) {
        // Observing on the main thread lets both callbacks touch the view directly.
        service.mainSearch(type, word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<MainSearchModel>>>() {
                    @Override
                    public void accept(BaseResponse<List<MainSearchModel>> response) {
                        if (response.getCode() == 200){
                            mView.onData(response.getData());
                        } else {
                            mView.onError(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.onError("网络异常");
                    }
                });
    }
}
