/*
 * Menu screen for route tolls where each button starts another screen: two dedicated activities,
 * or the shared PathCommonActivity for three article types.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;

public class CourseFeeActivity extends BaseActivity {


    @Override
    public int getLayout() {
        return R.layout.activity_course_fee;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

    }

    @Override
    public String getBarTitle() {
        return "路径收费";
    }

    /**
     * A single handler covers all five ids, so a new button needs its id both in this list and in
     * the switch.
     */
    @OnClick({R.id.btnNews, R.id.btnPathFee, R.id.btnPolicy, R.id.btnDifferFee, R.id.btnWeight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNews: // 相关资讯
                startActivity(new Intent(this, NewsAboutActivity.class));
                break;
            case R.id.btnPathFee:
                startActivity(new Intent(this, PathFeeActivity.class));
                break;
            case R.id.btnDifferFee:
                // The arguments are the bar title and the content key that PathCommonActivity
                // sends with its info request.
                PathCommonActivity.start(this, "差异收费", "tollDiff");
                break;
            case R.id.btnPolicy:
                PathCommonActivity.start(this, "收费政策", "tollPolicy");
                break;
            case R.id.btnWeight:
                PathCommonActivity.start(this, "货车计重", "truckWeigh");
                break;
        }
    }
}
