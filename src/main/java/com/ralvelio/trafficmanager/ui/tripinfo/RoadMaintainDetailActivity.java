/*
 * Shows one road maintenance record passed in by RoadMaintainActivity. The summary and creation
 * time go into text views, and the content and measures go into two WebViews as HTML.
 */
package com.ralvelio.trafficmanager.ui.tripinfo;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.RoadMaintain;

public class RoadMaintainDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    WebView tvContent;
    @BindView(R.id.tvMeature)
    WebView tvMeasures;

    @Override
    public int getLayout() {
        return R.layout.activity_road_maintain_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The record comes from the "data" extra that RoadMaintainActivity adds when a row is
        // tapped.
        RoadMaintain roadMaintain = (RoadMaintain) getIntent().getSerializableExtra("data");

        tvTitle.setText(roadMaintain.getSummary());
        tvDate.setText(roadMaintain.getCreateTime());
        // The content and measures are HTML and go to the WebViews as they are.
        tvContent.loadDataWithBaseURL(null, roadMaintain.getContent(),"text/html","utf-8",null);
        // With a null base URL, relative links in the HTML have no base to resolve against.
        tvMeasures.loadDataWithBaseURL(null, roadMaintain.getMeasures(),"text/html","utf-8",null);
    }

    @Override
    public String getBarTitle() {
        return "道路养护";
    }
}
