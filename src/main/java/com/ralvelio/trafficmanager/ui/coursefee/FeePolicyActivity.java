/*
 * Fixed-content screen: it returns its layout and bar title, and initViews does no binding or
 * loading.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class FeePolicyActivity extends BaseActivity {



    @Override
    public int getLayout() {
        return R.layout.activity_fee_policy;
    }

    @Override
    public void initViews() {

    }

    @Override
    public String getBarTitle() {
        return "收费政策";
    }
}
