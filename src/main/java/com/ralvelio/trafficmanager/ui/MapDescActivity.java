/*
 * Shows a static legend screen whose layout holds all of its content, so initViews has nothing to
 * set up.
 */
package com.ralvelio.trafficmanager.ui;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class MapDescActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_map_desc;
    }

    @Override
    public void initViews() {

    }

    @Override
    public String getBarTitle() {
        return "图例";
    }
}
