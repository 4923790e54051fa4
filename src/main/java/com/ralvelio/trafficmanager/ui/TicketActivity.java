/*
 * Opens a web ticketing page in an in-app WebView with JavaScript on and zoom off. Its custom
 * client keeps every link inside that view and logs page start, page finish and load errors under
 * the tag WANT.
 */
package com.ralvelio.trafficmanager.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class TicketActivity extends BaseActivity {

    @BindView(R.id.webView) WebView webView;

    private WebViewClient client;

    @Override
    public int getLayout() {
        return R.layout.activity_ticket;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        client = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("WANT", "finish");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("WANT", "start");
            }

            // Loading the URL in this view and returning true stops the system from handing the
            // link to an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WANT", errorCode + "");
            }
        };

        webView.setWebViewClient(client);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        // These settings are applied before the first loadUrl, so the page loads with them in
        // place.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("http://ticket-service.example/idx/index.html?_t=1540275713130#/bus/form");
    }

    @Override
    public String getBarTitle() {
        return "联网售票";
    }
}
