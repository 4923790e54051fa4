/*
 * Shows the user agreement. Once the layout is bound, it fetches the agreement from the user API
 * on an IO thread. Back on the main thread, it either renders the HTML content in the web view or
 * shows the server's message, or a generic error, as a toast.
 */
package com.ralvelio.trafficmanager.ui.login;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户协议
 */

public class AgreementActivity extends BaseActivity {
    private UserApi service;
    @BindView(R.id.webView)
    WebView webView;
    @Override
    public int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The API client is created here because getData, called on the next line, uses it
        // straight away.
        service=RetrofitFactory.instance.create(UserApi.class);
        getData();
    }

    @SuppressLint("CheckResult")
    private void getData() {
        service.getAgreement().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<BaseResponse<ETCNews>>() {
            @Override
            public void accept(BaseResponse<ETCNews> etcNewsBaseResponse) {
                // Only code 200 counts as success; any other code shows the server's message and
                // leaves the page blank.
                if(etcNewsBaseResponse.getCode()==200){
                    onData(etcNewsBaseResponse.getData());
                }else{
                    toast(etcNewsBaseResponse.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable)  {
                // Any error from the request ends here, so the web view stays empty and only this
                // toast appears.
                toast("系统错误");
            }
        });
    }

    private void onData(ETCNews data) {
        // Loads the HTML string with a fixed base URL, so relative links and resources in the
        // content resolve against it; no history URL is kept.
        webView.loadDataWithBaseURL("https://portal.example/",data.getContent(),"text/html","utf-8",null);
    }

    @Override
    public String getBarTitle() {
        return "用户协议";
    }
}
