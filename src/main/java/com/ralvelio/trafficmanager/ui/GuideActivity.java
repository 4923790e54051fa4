package com.ralvelio.trafficmanager.ui;

import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.ui.main.MainActivity;

/**
 * First-run page shown after the splash while "isFirst" is unset; entering stores isFirst=false so
 * later starts go straight to the map.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnEnter)
    public void onViewClicked() {
        // Stored in the "tm" preferences; apply writes in the background, and later starts read
        // isFirst from there.
        getSharedPreferences("tm", MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finished, so Back from the map does not return to this page.
        finish();
    }
}
