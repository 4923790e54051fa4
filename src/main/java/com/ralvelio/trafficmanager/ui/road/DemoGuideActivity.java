package com.ralvelio.trafficmanager.ui.road;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * Guidance for the route just planned by the service area or toll station screen: hosts the view
 * the navigation part gives for it.
 */
public class DemoGuideActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_demo_guide;
    }

    @Override
    public void initViews() {
        View guideView = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this);
        // A null view means there is no route to guide, so the screen shows a toast and closes at
        // once.
        if (guideView != null) {
            ((FrameLayout) findViewById(R.id.guideContainer)).addView(guideView);
        } else {
            toast("没有可用的路线");
            finish();
        }
    }

    @Override
    public String getBarTitle() {
        return "导航";
    }

    @Override
    protected void onDestroy() {
        // Pairs with the guide manager's onCreate. It runs even when the screen closed early for
        // lack of a view.
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy();
        super.onDestroy();
    }
}
