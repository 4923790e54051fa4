/* Stand-in for the analytics service (an outside statistics service, not rebuilt): takes its settings and starts and sends nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean startType) {
    }

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }
}
