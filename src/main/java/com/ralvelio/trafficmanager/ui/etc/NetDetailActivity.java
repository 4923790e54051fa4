/*
 * Detail screen for one outlet: it reads the NetPot put under "data" by FindNetActivity and shows
 * its title, creation time and HTML content, with no network request.
 */
package com.ralvelio.trafficmanager.ui.etc;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.entity.NetPot;

public class NetDetailActivity extends BaseActivity {

    /**
     * The WebView is bound to the id tvContent.
     */
    @BindView(R.id.tvContent)
    WebView webView;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public int getLayout() {
        return R.layout.activity_net_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The cast relies on the sender having stored a NetPot under the key "data".
        NetPot netPot = (NetPot) getIntent().getSerializableExtra("data");
        tvTitle.setText(netPot.getTitle());
        tvDate.setText(netPot.getCreateTime());
        webView.loadDataWithBaseURL(null, netPot.getContent(), "text/html", "utf-8", null);
    }

    @Override
    public String getBarTitle() {
        return "网点详情";
    }
}
