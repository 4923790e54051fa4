/*
 * Sends registration and SMS-code requests through a UserApi that the constructor creates once
 * from RetrofitFactory, and reports each outcome to mView. The three register methods each build a
 * RegisterRequest and differ only in which of its last two arguments carries the social id. Each
 * call subscribes on the io scheduler and observes on the Android main thread, so mView callbacks
 * run where views may be touched. A response code of 200 counts as success. Any other code
 * forwards the server message to onError, and a thrown error becomes a fixed network-error
 * message.
 */
package com.ralvelio.trafficmanager.ui.register.presenter;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.RegisterRequest;
import com.ralvelio.trafficmanager.ui.register.view.RegisterView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<RegisterView> implements IRegisterPresenter {

    private UserApi service;
    public RegisterPresenter(RegisterView view) {
        super(view);
        service = RetrofitFactory.instance.create(UserApi.class);
    }

    /**
     * The Disposable returned by subscribe is not stored, and this annotation stops lint from
     * flagging that.
     */
    @SuppressLint("CheckResult")
    @Override
    public void register(String userName, String pwd, String phone, String code) {

        // Argument order is phone, user name, password, code, then two empty social ids, which
        // differs from this method's own parameter order.
        service.register(new RegisterRequest(phone, userName,pwd, code, "", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        // Only code 200 counts as success; for any other code the view shows the
                        // server's msg.
                        if (stringBaseResponse.getCode() == 200) {
                            mView.onSuccess();
                        } else {
                            mView.onError(stringBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error the request stream emits lands here and is shown with one
                        // generic message, unlike server-side failures, which keep their own msg.
                        mView.onError("网络异常");
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void registerWithWechat(String userName, String pwd, String phone, String code, String openId) {
        // Same as register, except the openId fills the fifth argument and the sixth stays empty.
        service.register(new RegisterRequest(phone, userName,pwd, code, openId, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.getCode() == 200) {
                            mView.onSuccess();
                        } else {
                            mView.onError(stringBaseResponse.getMsg());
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
    public void registerWithWeibo(String userName, String pwd, String phone, String code, String uid) {

        // The uid takes the second social slot, and the first stays empty.
        service.register(new RegisterRequest(phone, userName,pwd, code, "", uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.getCode() == 200) {
                            mView.onSuccess();
                        } else {
                            mView.onError(stringBaseResponse.getMsg());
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
    public void getCheckCode(String phone) {

        // Asks the server to send a code to phone; on code 200 it calls checkCode, which only
        // shows a toast because the activity has already started its countdown.
        service.getCheckCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        if (response.getCode() == 200) {
                            mView.checkCode();
                        } else {
                            mView.onError(response.getMsg());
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
