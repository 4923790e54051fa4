/*
 * Keeps the latest per-route time labels in one shared instance. updateRouteInfo replaces them
 * wholesale from the string array under KEY_TIME_LABELS.
 */
package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

/**
 * 路线方案标签，由引擎的路线信息（类型18）更新
 */
public class RouteLabelModel {

    /**
     * 各方案时间标签（String[]，按方案顺序）
     */
    public static final String KEY_TIME_LABELS = "time_labels";

    private static final RouteLabelModel INSTANCE = new RouteLabelModel();

    private RouteLabel[] routeLabels = new RouteLabel[0];

    public static RouteLabelModel getInstance() {
        return INSTANCE;
    }

    /**
     * 用路线信息替换全部方案标签，没有标签时为空数组
     */
    public void updateRouteInfo(Bundle bundle) {
        String[] timeLabels = bundle == null ? null : bundle.getStringArray(KEY_TIME_LABELS);
        // A null bundle or a missing array yields an empty array, never null. A null element
        // inside the array still becomes a label with null text.
        RouteLabel[] labels = new RouteLabel[timeLabels == null ? 0 : timeLabels.length];
        for (int index = 0; index < labels.length; index++) {
            labels[index] = new RouteLabel(timeLabels[index]);
        }
        routeLabels = labels;
    }

    public RouteLabel[] getRouteLabels() {
        return routeLabels;
    }

    public static class RouteLabel {
        private final String timeLabel;

        RouteLabel(String timeLabel) {
            this.timeLabel = timeLabel;
        }

        public String getTimeLabel() {
            return timeLabel;
        }
    }
}
