/*
 * A RoadConserve object taken from the "data" extra supplies the title text (its summary), the
 * time and the HTML body.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.RoadConserve;

/**
 * One road maintenance record from the "data" extra: summary, time and the HTML content.
 */
public class RoadConserveDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayout() {
        // This shares the fee-news detail layout, so tvTitle, tvDate and webView must exist in
        // activity_path_common.
        return R.layout.activity_path_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The caller must put a serializable RoadConserve under "data"; the lines below
        // dereference it without a check.
        RoadConserve data = (RoadConserve) getIntent().getSerializableExtra("data");
        tvTitle.setText(data.getSummary());
        tvDate.setText(data.getCreateTime());
        webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public String getBarTitle() {
        return "养护详情";
    }
}
