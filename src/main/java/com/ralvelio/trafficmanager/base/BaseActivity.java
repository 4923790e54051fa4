package com.ralvelio.trafficmanager.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.trafficmanager.R;

/**
 * Base of every screen: beforeView(), then the layout from getLayout(), the title from getBarTitle()
 * into R.id.barTitle when the layout has one, then initViews().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, where window features that must be requested first can go.
        beforeView();
        setContentView(getLayout());
        // Null when the layout has no barTitle; the title is then skipped.
        TextView barTitle = findViewById(R.id.barTitle);
        if (barTitle != null && getBarTitle() != null) {
            barTitle.setText(getBarTitle());
        }
        // Runs last, once the layout and title are in place.
        initViews();
    }

    public abstract int getLayout();

    public abstract void initViews();

    public String getBarTitle() {
        return null;
    }

    /**
     * Runs before the layout is inflated.
     */
    public void beforeView() {
    }

    /**
     * Gets the results that came back with RESULT_OK.
     */
    public void activityResult(int requestCode, Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are not passed on.
        if (resultCode == RESULT_OK) {
            activityResult(requestCode, data);
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
