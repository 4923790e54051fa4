/*
 * Maps each toolbox mark to a new ItemInfo with its fixed order, priority and starting visibility,
 * and with titles resolved from string resources through DrawableUtils. Each call builds a fresh
 * object, so a change made to one item does not reach items made later. An unknown mark yields
 * null.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.util.DrawableUtils;

/**
 * Makes the toolbox items in their default state. The charging-station item shows only when the
 * toolbox module turns it on; location share comes before charging when both are revealed.
 */
class ItemInfoFactory {

    static ItemInfo create(String mark) {
        // A switch on a String needs a non-null mark; a null mark throws NullPointerException
        // before any case is matched.
        switch (mark) {
            case ToolboxModel.YELLOW_MESSAGE:
                return item(mark, 0, 0, true, R.string.nsdk_modb_toolbox_yellow_message, R.string.nsdk_modb_toolbox_yellow_message);
            case ToolboxModel.VEHICLE_LIMIT:
                return item(mark, 1, 0, true, R.string.nsdk_modb_toolbox_vehicle_limit, R.string.nsdk_modb_toolbox_vehicle_limit);
            case ToolboxModel.ROAD_CONDITION:
                return item(mark, 2, 0, true, R.string.nsdk_modb_toolbox_road_condition, R.string.nsdk_modb_toolbox_road_condition);
            case ToolboxModel.REPORT_ERROR:
                return item(mark, 3, 0, true, R.string.nsdk_modb_toolbox_report_error, R.string.nsdk_modb_toolbox_report_error);
            case ToolboxModel.SETTING:
                return item(mark, 4, 0, true, R.string.nsdk_modb_toolbox_setting, R.string.nsdk_modb_toolbox_setting);
            case ToolboxModel.NEARBY_SEARCH:
                return item(mark, 5, 0, true, R.string.nsdk_modb_toolbox_nearby_search, R.string.nsdk_modb_toolbox_nearby_search);
            case ToolboxModel.CHARGING_STATION:
                // The only item that starts hidden. With priority 1 it sorts after location share,
                // which has priority 2, when both are revealed, since higher priority comes first.
                return item(mark, 6, 1, false, R.string.nsdk_modb_toolbox_charging_station, R.string.nsdk_modb_toolbox_charging_station);
            case ToolboxModel.LOCATION_SHARE:
                return item(mark, 7, 2, true, R.string.nsdk_route_result_location_share, R.string.nsdk_route_result_location_share);
            case ToolboxModel.FAVOURITE_ROUTE:
                // The only item whose short title comes from a different string than its title.
                return item(mark, 8, 0, true, R.string.nsdk_route_result_favorite_route, R.string.nsdk_route_result_favorite_route_simple);
            default:
                return null;
        }
    }

    private static ItemInfo item(String mark, int order, int priority, boolean show, int titleId, int shortTitleId) {
        return new ItemInfo(mark, order, priority, show, DrawableUtils.getString(titleId), DrawableUtils.getString(shortTitleId));
    }
}
