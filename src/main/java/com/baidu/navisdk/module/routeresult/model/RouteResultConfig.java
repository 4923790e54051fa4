package com.baidu.navisdk.module.routeresult.model;

/**
 * Whether the route result page is on.
 */
public class RouteResultConfig {
    /**
     * volatile, so a change from any thread is seen on the next read; the page is on by default.
     */
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
