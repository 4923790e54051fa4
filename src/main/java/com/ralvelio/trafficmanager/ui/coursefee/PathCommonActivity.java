/*
 * Shows one article chosen by a key passed in the intent: start stores the title and key as
 * extras, and initViews reads them back, puts the title in the bar and requests the article for
 * that key. A successful response fills the title and date views and renders the article's HTML
 * content in the WebView. A failed code or a network error only shows a toast and leaves the views
 * empty.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.PathApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.path.PathCommonInfo;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PathCommonActivity extends BaseActivity {

    @BindView(R.id.barTitle)
    TextView barTitle;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * The content key is stored under the extra name "url", so initViews must read that same name
     * to get it back.
     */
    public static void start(Context context, String title, String act) {
        Intent intent = new Intent(context, PathCommonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", act);
        context.startActivity(intent);
    }

    private PathApi service;

    @Override
    public int getLayout() {
        return R.layout.activity_path_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        final String title = getIntent().getStringExtra("title");
        final String act = getIntent().getStringExtra("url");

        // The bar text comes from the caller's extra, which lets one activity serve every article
        // type.
        barTitle.setText(title);
        service = RetrofitFactory.instance.create(PathApi.class);
        getData(act);
    }

    @Override
    public String getBarTitle() {
        return "标题";
    }

    @SuppressLint("CheckResult")
    private void getData(String act) {
        service.getInfo(act).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<PathCommonInfo>>() {
                    @Override
                    public void accept(BaseResponse<PathCommonInfo> infoBaseResponse) throws Exception {
                        if (infoBaseResponse.getCode() == 200) {
                            onData(infoBaseResponse.getData());
                        } else {
                            toast(infoBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }

    private void onData(PathCommonInfo information) {
        tvTitle.setText(information.getTitle());
        tvDate.setText(information.getCreateTime());

        // With a null base URL and history URL the HTML string is loaded directly as UTF-8 text,
        // so relative links in the content have no page base to resolve against.
        webView.loadDataWithBaseURL(null, information.getContent(), "text/html",
                "utf-8", null);
    }
}
