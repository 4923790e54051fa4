/*
 * Hub for the facility section: binds its views with ButterKnife in initViews and turns each of
 * its six buttons into a navigation to one list or detail screen. It holds no state and loads no
 * data; each target screen fetches its own content when it opens.
 */
package com.ralvelio.trafficmanager.ui.facilityservice;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class FacilityServiceActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_facility_service;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    public String getBarTitle() {
        return "设施服务";
    }

    /**
     * ButterKnife sends clicks from the six listed ids here and the switch starts the matching
     * screen. Several ids read differently from their targets; for example, btnChannel opens
     * TunnelActivity and btnRoadCaptain opens RoadBattalionActivity. An id added to the annotation
     * without a matching case does nothing.
     */
    @OnClick({R.id.btnRiverBridge, R.id.btnChannel, R.id.btnNetPlan, R.id.btnRoadCaptain, R.id.btnFeeStation, R.id.btnService})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRiverBridge:
                startActivity(new Intent(FacilityServiceActivity.this,RiverBridgeActivity.class));
                break;
            case R.id.btnChannel:
                startActivity(new Intent(FacilityServiceActivity.this,TunnelActivity.class));
                break;
            case R.id.btnNetPlan:
                startActivity(new Intent(FacilityServiceActivity.this,RoadPlanActivity.class));
                break;
            case R.id.btnRoadCaptain:
                startActivity(new Intent(FacilityServiceActivity.this,RoadBattalionActivity.class));
                break;
            case R.id.btnFeeStation:
                startActivity(new Intent(FacilityServiceActivity.this,StationActivity.class));
                break;
            case R.id.btnService:
                startActivity(new Intent(FacilityServiceActivity.this,ServiceAreaActivity.class));
                break;
        }
    }


}
