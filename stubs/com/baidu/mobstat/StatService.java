/* Stand-in for the analytics service (an outside statistics service, not rebuilt): keeps its settings and counts the starts it is told of. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static boolean sDebugOn;
    private static String sAppKey;
    private static boolean sStartType;
    private static boolean sAutoTrace;
    private static int sStarts;

    public static void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setStartType(boolean startType) {
        sStartType = startType;
    }

    public static void autoTrace(Context context) {
        sAutoTrace = true;
    }

    public static void start(Context context) {
        sStarts++;
    }
}
