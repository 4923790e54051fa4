/* Stand-in for the crash-report service (an outside service, not rebuilt): keeps the app id it was started with; nothing is uploaded. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    private static String sAppId;
    private static boolean sDebug;

    public static void init(Context context, String appId, boolean debug) {
        sAppId = appId;
        sDebug = debug;
    }
}
