package com.baidu.navisdk.module.routepreference;

/**
 * Driving-habit choices of the preference panel.
 */
public class DrivingHabitModel {

	/**
	 * One habit row: title, optional summary and its preference bits.
	 */
	public static class HabitItem {
		public String title;
		/**
		 * May be null when the row has no summary.
		 */
		public String summary;
		public int preferValue;

		public HabitItem(String title, String summary, int preferValue) {
			this.title = title;
			this.summary = summary;
			this.preferValue = preferValue;
		}
	}
}
