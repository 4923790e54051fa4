package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the navigation engine's route guider (native guidance, not available here). It
 * keeps the route data it is given (route info by kind, the cities and pavement events along the
 * routes) and answers the guider's queries from it; it keeps the voice task it is told to use.
 */
public class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();

    private final Map<Integer, Bundle> routeInfo = new HashMap<>();
    private List<Bundle> cityPavementUgc;
    private String specVoiceTaskId;
    private boolean specVoiceMixed;

    private BNRouteGuider() {
    }

    public static BNRouteGuider getInstance() {
        return INSTANCE;
    }

    /** Copies the info of this kind into out: 0 when there is some, 1 when none was given. */
    public synchronized int getRouteInfoInUniform(int kind, Bundle out) {
        Bundle info = routeInfo.get(kind);
        if (info == null || out == null) {
            return 1;
        }
        out.putAll(info);
        return 0;
    }

    public synchronized void setRouteInfoInUniform(int kind, Bundle info) {
        if (info == null) {
            routeInfo.remove(kind);
        } else {
            routeInfo.put(kind, new Bundle(info));
        }
    }

    /** One bundle per route; null when no route was given. */
    public synchronized List<Bundle> getCityPavementUgc() {
        return cityPavementUgc == null ? null : new ArrayList<>(cityPavementUgc);
    }

    public synchronized void setCityPavementUgc(List<Bundle> routes) {
        cityPavementUgc = routes == null ? null : new ArrayList<>(routes);
    }

    public boolean setSpecVoiceTaskId(String taskId) {
        return setSpecVoiceTaskId(taskId, false);
    }

    /** mixed: the task is a mixed custom voice. */
    public synchronized boolean setSpecVoiceTaskId(String taskId, boolean mixed) {
        specVoiceTaskId = taskId;
        specVoiceMixed = mixed;
        return true;
    }

    public synchronized String getSpecVoiceTaskId() {
        return specVoiceTaskId;
    }

    public synchronized boolean isSpecVoiceMixed() {
        return specVoiceMixed;
    }
}
