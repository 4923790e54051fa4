/*
 * Sets a TextView's text, doing nothing for a null view and showing empty text for null.
 */
package com.baidu.navisdk.ui.util;

import android.widget.TextView;

public class TextViewUtil {

    /**
     * Sets the text, "" for null.
     */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
