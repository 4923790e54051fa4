package com.ralvelio.trafficmanager.ui.realcondition;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

/**
 * The road maintenance list as a screen of its own (the "道路养护" tab's list), opened from the
 * map, the message centre and pushes.
 */
public class RoadConserveActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_road_conserve;
    }

    @Override
    public void initViews() {
        // After recreation the fragment manager restores the earlier fragment into the container.
        // Adding one unconditionally would stack a second list over it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new RealConserveFragment())
                    .commit();
        }
    }

    @Override
    public String getBarTitle() {
        return "道路养护";
    }
}
