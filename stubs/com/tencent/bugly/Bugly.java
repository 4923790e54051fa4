/* Stand-in for the crash-report service (an outside service, not rebuilt): nothing is kept or uploaded. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
    }
}
