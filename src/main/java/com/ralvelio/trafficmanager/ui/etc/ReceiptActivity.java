/*
 * Shows the electronic-receipt notice fetched from the server, with the same flow as the guide
 * screen: loading state, retry, and getData sending the result either to onData or to the error
 * state. Tapping the title opens a fixed web address in an external browser through a chooser.
 * When no app can open it, a toast is shown instead.
 */
package com.ralvelio.trafficmanager.ui.etc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.ETCApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ElectricReceipt;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReceiptActivity extends BaseActivity {

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Created in initViews before the first getData call.
     */
    private ETCApi service;

    @Override
    public int getLayout() {
        return R.layout.activity_receipt;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The loading state is shown until the first response switches it to content, empty or
        // error.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resets to loading before it re-requests, so the error view is not left up
                // while the request runs.
                loadingLayout.showLoading();
                getData();
            }
        });
        service = RetrofitFactory.instance.create(ETCApi.class);
        getData();
    }

    @Override
    public String getBarTitle() {
        return "电子发票";
    }

    private void onData(ElectricReceipt data) {
        // A code-200 response with no data shows the empty state.
        if (data == null) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            tvTitle.setText(data.getTitle());
            // The HTML content is rendered from a string in UTF-8, with no base URL.
            webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
            tvDate.setText(data.getCreateTime());
        }
    }

    @SuppressLint("CheckResult")
    private void getData() {
        service.getReceipt()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponse<ElectricReceipt>>() {
                            @Override
                            public void accept(BaseResponse<ElectricReceipt> receiptBaseResponse) throws Exception {
                                // On any code other than 200, the server message is shown as the
                                // error text.
                                if (receiptBaseResponse.getCode() == 200) {
                                    onData(receiptBaseResponse.getData());
                                } else {
                                    loadingLayout.setErrorText(receiptBaseResponse.getMsg());
                                    loadingLayout.showError();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Every failure shows the same fixed network-error text.
                                loadingLayout.setErrorText("网络异常");
                                loadingLayout.showError();
                            }
                        });
    }

    /**
     * ButterKnife wires this handler to the title view during initViews.
     */
    @OnClick(R.id.tvTitle)
    public void onViewClicked() {
        openBrowser("http://www.baidu.com");
    }

    public void openBrowser(String url) {
        //打开浏览器
        Intent intent = new Intent();
        // ACTION_VIEW with an http Uri asks the system for any app that can display the page.
        intent.setAction(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(url));

        // resolveActivity returns null when no installed activity matches. Checking it first keeps
        // startActivity from throwing ActivityNotFoundException, and the toast that asks the user
        // to install a browser is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null){
            intent.resolveActivity(getPackageManager());
            // The chooser lists every matching app each time instead of going straight to a
            // default one.
            Intent chooser = Intent.createChooser(intent, "请选择浏览器");
            startActivity(chooser);
        } else {
            Toast.makeText(ReceiptActivity.this, "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
