/*
 * Sends each login request through the user API on an IO thread and reports back to the LoginView
 * on the main thread. Code 200 hands the data to onSuccess, or to onWechatSuccess for WeChat. Any
 * other code hands the server's message to onError, and a failed request hands over a fixed
 * network message.
 */
package com.ralvelio.trafficmanager.ui.login.presenter;

import android.annotation.SuppressLint;

import com.ralvelio.trafficmanager.base.presenter.BasePresenter;
import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.Login;
import com.ralvelio.trafficmanager.data.entity.WechatLogin;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.LoginRequest;
import com.ralvelio.trafficmanager.ui.login.view.LoginView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginView> implements ILoginPresenter {
    private UserApi service;
    public LoginPresenter(LoginView mView) {
        super(mView);
        // One API client is created per presenter and shared by all three login calls.
        this.service= RetrofitFactory.instance.create(UserApi.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void login(String mobile, String pwd ) {
        // Mobile and password are wrapped in a LoginRequest; the other two logins pass a single
        // string.
        service.login(new LoginRequest(mobile, pwd)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<BaseResponse<Login>>() {
            @Override
            public void accept(BaseResponse<Login> response) throws Exception {

                if(response.getCode()==200){
                    // The data may be null; the view treats a null user as an account that needs
                    // binding.
                    mView.onSuccess(response.getData());
                }else{
                    mView.onError(response.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception{
                mView.onError("网络异常");
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginByWechat(String code) {
        service.wechatLogin(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<BaseResponse<WechatLogin>>() {
            @Override
            public void accept(BaseResponse<WechatLogin> response) throws Exception {

                if(response.getCode()==200){
                    // WeChat answers with a wrapper holding both the openid and the user, so it
                    // goes to its own callback.
                    mView.onWechatSuccess(response.getData());
                }else{
                    mView.onError(response.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception{
                // The stack trace is printed before the generic message, so the real cause shows
                // up only in the log.
                throwable.printStackTrace();
                mView.onError("网络异常");
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginByWeibo(String uid) {
        service.weiboLogin(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<BaseResponse<Login>>() {
            @Override
            public void accept(BaseResponse<Login> response) throws Exception {

                if(response.getCode()==200){
                    // Weibo returns the same Login type as password login, so it shares onSuccess.
                    mView.onSuccess(response.getData());
                }else{
                    mView.onError(response.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception{
                throwable.printStackTrace();
                mView.onError("网络异常");
            }
        });
    }
}
