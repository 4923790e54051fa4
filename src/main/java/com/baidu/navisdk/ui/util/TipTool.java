/*
 * Shows a short Toast with the given text, doing nothing when the context is null.
 */
package com.baidu.navisdk.ui.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public final class TipTool {
    private TipTool() {
    }

    public static void onCreateToastDialog(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
