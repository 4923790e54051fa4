/*
 * start() puts four string extras on the intent. initViews shows title, date and HTML content, and
 * getBarTitle reads barTitle. A subclass that launches itself with the same four keys reuses the
 * layout and the display logic unchanged.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * One fee news item: bar title, title, date and the HTML content, all passed as extras.
 */
public class PathNewsDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * The extra keys written here are the ones initViews and getBarTitle read; renaming one on a
     * single side leaves that view empty.
     */
    public static void start(Context context, String barTitle, String title, String date, String content) {
        Intent intent = new Intent(context, PathNewsDetailActivity.class);
        intent.putExtra("barTitle", barTitle);
        intent.putExtra("title", title);
        intent.putExtra("date", date);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_path_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvDate.setText(getIntent().getStringExtra("date"));
        // The content is rendered as UTF-8 HTML. With a null base URL, relative links and images
        // inside it resolve against about:blank.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
    }

    @Override
    public String getBarTitle() {
        return getIntent().getStringExtra("barTitle");
    }
}
