/*
 * Shows one ETC guide fetched from the server: its title, its HTML body in a WebView and its
 * creation time. initViews binds the views, shows the loading state, wires retry, creates the API
 * client and fires the first request. getData delivers the outcome on the main thread either to
 * onData or to the error state of loadingLayout. loadingLayout is the shared state, moving between
 * loading, content, empty and error.
 */
package com.ralvelio.trafficmanager.ui.etc;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.ETCApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCGuide;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 办理指南
 */
public class DealGuideActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private ETCApi service;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayout() {
        return R.layout.activity_deal_guide;
    }

    @Override
    public void initViews() {
        // Binding must come first: every @BindView field stays null until then, and the next line
        // already uses loadingLayout.
        ButterKnife.bind(this);
        loadingLayout.showLoading();
        // Retry switches back to loading before it re-requests, so the spinner replaces the error
        // view while the request runs.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                getData();
            }
        });
        // Assigned before getData on the next line, because getData uses service straight away.
        service = RetrofitFactory.instance.create(ETCApi.class);
        getData();
    }

    @Override
    public String getBarTitle() {
        return "办理指南";
    }

    private void onData(ETCGuide data) {
        // A code-200 response with no data shows the empty state, not the error state.
        if (data == null) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            tvTitle.setText(data.getTitle());
            // The content is rendered as an HTML string in UTF-8, with no base URL and no history
            // URL.
            webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
            tvDate.setText(data.getCreateTime());
        }
    }

    private void getData() {
        service.getGuides()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponse<ETCGuide>>() {
                            @Override
                            public void accept(BaseResponse<ETCGuide> guideBaseResponse) throws Exception {
                                // On any code other than 200, the server message becomes the error
                                // text; pressing retry then goes back through getData.
                                if (guideBaseResponse.getCode() == 200) {
                                    onData(guideBaseResponse.getData());
                                } else {
                                    loadingLayout.setErrorText(guideBaseResponse.getMsg());
                                    loadingLayout.showError();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failure, including an exception thrown while onData renders,
                                // shows the same fixed network-error text.
                                loadingLayout.setErrorText("网络异常");
                                loadingLayout.showError();
                            }
                        });
    }
}
