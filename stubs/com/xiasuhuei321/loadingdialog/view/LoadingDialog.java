/*
 * Stand-in for LoadingDialog (not served): a small dark dialog with a spinner and the loading text; loadFailed()
 * turns it into the failed state (a cross and the failed text) and closes it after a second per repeat
 * (repeatTime + 1). The style comes from initStyle().
 */
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiasuhuei321.loadingdialog.manager.StyleManager;

public class LoadingDialog {

    private static StyleManager sStyle = new StyleManager();

    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView statusView;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String loadingText = "加载中...";
    private String failedText = "加载失败";

    public static void initStyle(StyleManager style) {
        sStyle = style == null ? new StyleManager() : style;
    }

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(!sStyle.isIntercept());
        dialog.setCanceledOnTouchOutside(!sStyle.isIntercept());
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 36, 48, 36);
        box.setBackgroundColor(0xCC222222);
        progress = new ProgressBar(context);
        box.addView(progress);
        statusView = new TextView(context);
        statusView.setText("✕");
        statusView.setTextSize(28);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        box.addView(statusView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        statusView.setTextColor(0xFFFFFFFF);
        if (sStyle.getContentSize() > 0) {
            textView.setTextSize(sStyle.getContentSize());
        }
        textView.setText(loadingText);
        box.addView(textView);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public LoadingDialog setLoadingText(String text) {
        loadingText = text;
        textView.setText(text);
        return this;
    }

    /** The colour of the text and the state mark. */
    public LoadingDialog setDrawColor(int color) {
        textView.setTextColor(color);
        statusView.setTextColor(color);
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        failedText = text;
        return this;
    }

    public void show() {
        progress.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        textView.setText(loadingText);
        dialog.show();
    }

    public void loadFailed() {
        progress.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        textView.setText(failedText);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 1000L * (sStyle.getRepeatTime() + 1));
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
