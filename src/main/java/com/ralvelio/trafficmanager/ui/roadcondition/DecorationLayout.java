/*
 * The overlay is created in code only, through its single Context constructor. It places one "关闭"
 * text button at the top right. A tap calls the helper's handleBackPressed, so attachImageWatcher
 * must be called before the button does anything.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

/**
 * Overlay shown over the full-size picture viewer: a close button that shuts the viewer.
 */
public class DecorationLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ImageWatcherHelper mHelper;

    public DecorationLayout(Context context) {
        super(context);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(getResources().getColor(R.color.white));
        // 12dp padding on every side enlarges the tap area; at density 2 it is 24px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before attachImageWatcher has run, mHelper is null and taps are ignored.
                if (mHelper != null) {
                    mHelper.handleBackPressed();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * The helper is read at tap time, so it can be attached or replaced after construction.
     */
    public void attachImageWatcher(ImageWatcherHelper helper) {
        mHelper = helper;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
