/*
 * Gives the time label of one route plan by refreshing the shared RouteLabelModel from the
 * guider's uniform route info and reading its label array.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.model.RouteLabelModel;

/**
 * 获取路线方案时间标签
 * @see RouteLabelModel
 */
public class RouteTimeLabelProvider {
    /**
     * The model is refreshed on each call. The result is null when index is not below the label
     * count, for example index 2 with two labels.
     */
    public String getTimeLabel(int index) {
        String label = null;
        Bundle bundle = new Bundle();
        BNRouteGuider.getInstance().getRouteInfoInUniform(18, bundle);
        RouteLabelModel.getInstance().updateRouteInfo(bundle);
        RouteLabelModel.RouteLabel[] labels = RouteLabelModel.getInstance().getRouteLabels();
        if(labels.length > index) {
            label = labels[index].getTimeLabel();
        }

        if(TextUtils.isEmpty(label)) {
        }
        return label;
    }

}
