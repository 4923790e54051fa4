/*
 * Writes error logs through android.util.Log, turning a null message or exception into the text
 * null.
 */
package com.baidu.navisdk.util.common;

import android.util.Log;

/**
 * Logging of the navigation parts, through android.util.Log.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
