/*
 * Shows a non-cancelable dialog with a spinner layout and a message set through setMessage.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

/** A spinner with a message, such as "切换中...". */
public class BNCommonProgressDialog extends Dialog {
    private final TextView messageView;

    public BNCommonProgressDialog(Activity activity) {
        super(activity);
        View root = JarUtils.inflate(activity, R.layout.nsdk_voice_progress_dialog, null);
        messageView = root.findViewById(R.id.nsdk_voice_progress_dialog_message);
        setContentView(root);
        // Back presses and outside taps do not close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
