/*
 * Shows a dialog with an optional title, a message and two buttons, configured through chained
 * setters that return this. Each button's click handler is wired once in the constructor and reads
 * its listener field at tap time, so listeners may be set or replaced after construction.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

/** A message with up to two buttons; a tap on either closes it, then tells its listener. */
public class BNMessageDialog extends BNBaseDialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button firstBtn;
    private final Button secondBtn;
    private OnNaviClickListener firstListener;
    private OnNaviClickListener secondListener;

    public BNMessageDialog(Activity activity) {
        super(activity);
        View root = JarUtils.inflate(activity, R.layout.nsdk_voice_message_dialog, null);
        titleView = root.findViewById(R.id.nsdk_voice_message_dialog_title);
        messageView = root.findViewById(R.id.nsdk_voice_message_dialog_message);
        firstBtn = root.findViewById(R.id.nsdk_voice_message_dialog_first_btn);
        secondBtn = root.findViewById(R.id.nsdk_voice_message_dialog_second_btn);
        firstBtn.setOnClickListener(v -> click(firstListener));
        secondBtn.setOnClickListener(v -> click(secondListener));
        setContentView(root);
    }

    private void click(OnNaviClickListener listener) {
        // Dismissing first means the dialog is already closing when the listener runs; with a null
        // listener the tap only closes it.
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
    }

    public BNMessageDialog setTitleText(String title) {
        titleView.setText(title);
        // Null hides the title row, and any non-null value, even an empty one, shows it. Until
        // this is called, the title keeps the layout's own visibility.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public BNMessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public BNMessageDialog setFirstBtnText(String text) {
        firstBtn.setText(text);
        return this;
    }

    public BNMessageDialog setSecondBtnText(String text) {
        secondBtn.setText(text);
        return this;
    }

    public BNMessageDialog setOnFirstBtnClickListener(OnNaviClickListener listener) {
        firstListener = listener;
        return this;
    }

    public BNMessageDialog setOnSecondBtnClickListener(OnNaviClickListener listener) {
        secondListener = listener;
        return this;
    }
}
