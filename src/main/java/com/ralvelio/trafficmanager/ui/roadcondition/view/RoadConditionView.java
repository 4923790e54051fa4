/*
 * Callback through which the paged road-condition list hands each loaded page's items to the
 * screen.
 */
package com.ralvelio.trafficmanager.ui.roadcondition.view;

import com.ralvelio.trafficmanager.base.view.BaseView;
import com.ralvelio.trafficmanager.data.entity.RoadConditionItem;

import java.util.List;

public interface RoadConditionView extends BaseView {
    void onData(List<RoadConditionItem> list);
}
