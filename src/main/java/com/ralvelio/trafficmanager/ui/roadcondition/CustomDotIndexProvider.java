/*
 * initialView creates the dot row once and keeps it in dots. onPageChanged rebuilds every dot on
 * each page change, so it depends on initialView having run first.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.ralvelio.trafficmanager.R;

import java.util.List;

/**
 * Page indicator of the picture viewer: one dot per picture, the current one highlighted.
 */
public class CustomDotIndexProvider implements ImageWatcher.IndexProvider {
    private LinearLayout dots;

    @Override
    public View initialView(Context context) {
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 24dp bottom margin is converted to pixels by density; at density 2 it becomes 48px.
        lp.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        dots.setLayoutParams(lp);
        return dots;
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList) {
        Context context = dots.getContext();
        // Dots are 8dp square, with half that as margin on each side. At density 3 that gives 24px
        // dots spaced 24px apart.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        dots.removeAllViews();
        // The old dots are cleared first. With zero or one picture the row then stays empty, so no
        // indicator shows.
        if (dataList.size() < 2) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            View dot = new View(context);
            // Only the dot at the current position gets the selected drawable.
            dot.setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, lp);
        }
    }
}
