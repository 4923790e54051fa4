package com.ralvelio.trafficmanager.ui.facilityservice;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * One facility entry (tunnel, bridge, road battalion): title, content and date passed as extras.
 */
public class InfoDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.webView)
    WebView webView;

    public static void start(Context context, String title, String content, String date) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("date", date);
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
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
    }

    @Override
    public String getBarTitle() {
        return "详情";
    }
}
