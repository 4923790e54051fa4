/*
 * An ETCNews from the "news" extra fills the title, the date and tvContent. tvContent is a WebView
 * that renders the news content as UTF-8 HTML.
 */
package com.ralvelio.trafficmanager.ui.tripinfo;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.ETCNews;

/**
 * One news item from the "news" extra: title, date and the HTML content.
 */
public class TripDealDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    WebView tvContent;

    @Override
    public int getLayout() {
        return R.layout.activity_trip_deal_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The caller must supply a serializable ETCNews under "news"; it is used below without a
        // null check.
        ETCNews news = (ETCNews) getIntent().getSerializableExtra("news");
        tvTitle.setText(news.getTitle());
        tvDate.setText(news.getCreateTime());
        tvContent.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public String getBarTitle() {
        return "资讯详情";
    }
}
