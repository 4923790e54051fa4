/*
 * Holds one route-sort choice built by RouteSortManager; preferValue and title are open fields,
 * while the two icon ids are fixed and getIconId picks one by selection state.
 */
package com.baidu.navisdk.module.routepreference;

/**
 * One route-sort choice: its preference bits, title and icons.
 */
public class RouteSortModel {
	public int preferValue;
	public String title;
	private final int iconId;
	private final int selectedIconId;

	public RouteSortModel(int preferValue, String title, int iconId, int selectedIconId) {
		this.preferValue = preferValue;
		this.title = title;
		this.iconId = iconId;
		this.selectedIconId = selectedIconId;
	}

	public int getIconId(boolean selected) {
		return selected ? selectedIconId : iconId;
	}
}
