/*
 * Static screen that supplies only its layout and bar title; initViews binds no views and starts
 * no request.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class DifferFeeActivity extends BaseActivity {



    @Override
    public int getLayout() {
        return R.layout.activity_differ_fee;
    }

    @Override
    public void initViews() {

    }

    @Override
    public String getBarTitle() {
        return "差异收费";
    }
}
