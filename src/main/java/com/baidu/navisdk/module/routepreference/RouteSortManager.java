package com.baidu.navisdk.module.routepreference;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.util.DrawableUtils;

import java.util.ArrayList;

/**
 * The route-sort choices of the preference panel, in grid order. Bit 1 stands for the recommended
 * route (no preference); bit 0x20, the plate limit, is no sort choice.
 */
public class RouteSortManager {
	private static RouteSortManager instance;
	private ArrayList<RouteSortModel> routeSortList;

	/**
	 * Created on first call under the class lock, so every caller gets the same instance.
	 */
	public static synchronized RouteSortManager getInstance() {
		if (instance == null) {
			instance = new RouteSortManager();
		}
		return instance;
	}

	/**
	 * The list is built once, on the first call, and the same list is returned afterwards, so
	 * changes a caller makes to it are seen by all.
	 */
	public ArrayList<RouteSortModel> getRouteSortList() {
		if (routeSortList == null) {
			routeSortList = new ArrayList<>();
			// Each value is a single distinct bit and appears once; the order of these calls is
			// the grid order.
			add(1, R.string.nsdk_modb_route_sort_recommend);
			add(16, R.string.nsdk_modb_route_sort_avoid_jam);
			add(8, R.string.nsdk_modb_route_sort_less_toll);
			add(4, R.string.nsdk_modb_route_sort_no_highway);
			add(2, R.string.nsdk_modb_route_sort_highway_first);
			add(64, R.string.nsdk_modb_route_sort_main_road_first);
		}
		return routeSortList;
	}

	private void add(int preferValue, int titleId) {
		routeSortList.add(new RouteSortModel(preferValue, DrawableUtils.getString(titleId),
				R.drawable.nsdk_modb_route_sort_icon, R.drawable.nsdk_modb_route_sort_icon_selected));
	}
}
