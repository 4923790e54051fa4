/*
 * Screen for consumption queries that only supplies a layout and a bar title; initViews is empty,
 * so no views are bound and no data is loaded.
 */
package com.ralvelio.trafficmanager.ui.etc;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * 消费查询
 */
public class FindCustomActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_find_custom;
    }

    @Override
    public void initViews() {

    }

    @Override
    public String getBarTitle() {
        return "消费查询";
    }
}
