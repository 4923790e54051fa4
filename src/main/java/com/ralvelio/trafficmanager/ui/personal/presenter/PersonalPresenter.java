/*
 * Sends sign-out and per-type switch requests for a token through a UserApi. Each request runs on
 * an IO thread, and its result is handled on the main thread. Code 200 triggers the matching view
 * callback, any other code forwards the server message to onError, and a thrown error forwards a
 * fixed message. For changeStatus the type string picks the callback, so the view saves a switch
 * state only after the server has accepted it.
 */
package com.ralvelio.trafficmanager.ui.personal.presenter;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.personal.view.PersonalView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PersonalPresenter extends BasePresenter<PersonalView> implements IPersonalPresenter {
    private UserApi service = RetrofitFactory.instance.create(UserApi.class);

    public PersonalPresenter(PersonalView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void changeStatus(String token, String type, String status) {
        // The type and status strings go to the server unchanged; the activity sends "etc",
        // "traffic" or "weather" with "on" or "off".
        service.changeSend(token, type, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        if (response.getCode() == 200) {
                            // The type is matched again here to pick a callback; "traffic" maps to
                            // onRoad, and a type that matches none of the three gets no callback
                            // even on success.
                            if ("etc".equals(type)) {
                                mView.onETC();
                            } else if ("traffic".equals(type)) {
                                mView.onRoad();
                            } else if ("weather".equals(type)) {
                                mView.onWeather();
                            }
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

    @SuppressLint("CheckResult")
    @Override
    public void logout(String token) {
        service.logout(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        // The view clears local login data only on code 200, so a failed sign-out
                        // leaves the user logged in locally.
                        if (response.getCode() == 200) {
                            mView.onLogout();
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
