/*
 * start() packs the title and url extras. initViews loads the url into the WebView, and
 * getBarTitle reads the title back, so both keys must match the ones start uses.
 */
package com.ralvelio.trafficmanager.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * Shows one web page, given by the "url" extra, under the "title" extra.
 */
public class WebviewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        // This must run first; until bind assigns webView, the calls below would hit a null field.
        ButterKnife.bind(this);
        // JavaScript and DOM storage are switched on for pages that rely on them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, link taps load inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public String getBarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the screen closes only when no earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
