/*
 * Switches a page area between loading, hidden and error displays with resetBottomLoadtab,
 * starting in the loading state. The error display's text and retry button are set separately and
 * keep their values across state changes.
 */
package com.baidu.navisdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

/** A page's loading state: 1 loading (spinner), 2 data (hidden), 3 error (text and retry). */
public class BNLoadingView extends FrameLayout {
    private final View loading;
    private final View error;
    private final TextView errorText;
    private final View retry;

    public BNLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.nsdk_voice_loading_view, this);
        loading = findViewById(R.id.nsdk_voice_loading_progress);
        error = findViewById(R.id.nsdk_voice_loading_error);
        errorText = findViewById(R.id.nsdk_voice_loading_error_text);
        retry = findViewById(R.id.nsdk_voice_loading_retry);
        resetBottomLoadtab(1);
    }

    /** The error's text; showRetry shows the retry button beside it. */
    public void setErrorViewText(String text, boolean showRetry) {
        errorText.setText(text);
        retry.setVisibility(showRetry ? VISIBLE : GONE);
    }

    public void setErrorRepeatBtnListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    public void resetBottomLoadtab(int state) {
        // State 2 hides the whole view and any other value keeps it visible. A value other than 1
        // or 3 shows neither child, so 0 gives an empty visible area.
        setVisibility(state == 2 ? GONE : VISIBLE);
        loading.setVisibility(state == 1 ? VISIBLE : GONE);
        error.setVisibility(state == 3 ? VISIBLE : GONE);
    }
}
