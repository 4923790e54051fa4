package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;

/** Base of the SDK's dialogs. */
public class BNBaseDialog extends Dialog {

    /** A tap on a dialog button. */
    public interface OnNaviClickListener {
        void onClick();
    }

    /**
     * Bound to an activity, so it shows in that activity's window.
     */
    public BNBaseDialog(Activity activity) {
        super(activity);
    }
}
