/*
 * Static truck weighing screen: it supplies only its layout and bar title, and initViews binds
 * nothing and loads no data.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class WeightActivity extends BaseActivity {


    @Override
    public int getLayout() {
        return R.layout.activity_weight;
    }

    @Override
    public void initViews() {

    }

    @Override
    public String getBarTitle() {
        return "货车计重";
    }
}
