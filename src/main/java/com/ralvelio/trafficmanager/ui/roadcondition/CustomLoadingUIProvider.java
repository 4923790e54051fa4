/*
 * initialView builds a centred, hidden ProgressBar; start and stop only switch the visibility of
 * the view they are handed.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * Spinner shown in the middle of the picture viewer while a picture loads.
 */
public class CustomLoadingUIProvider implements ImageWatcher.LoadingUIProvider {

    @Override
    public View initialView(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The spinner starts hidden, so nothing shows until start is called.
        bar.setVisibility(View.GONE);
        return bar;
    }

    @Override
    public void start(View loadView) {
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop(View loadView) {
        loadView.setVisibility(View.GONE);
    }
}
