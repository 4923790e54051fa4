package com.baidu.navisdk.module.routepreference;

/**
 * How the route-preference panel is drawn: the default style, or the other style's resources.
 */
public class RoutePreferConfig {
	/**
	 * Fixed for this config's life.
	 */
	private final boolean defaultStyle;

	public RoutePreferConfig(boolean defaultStyle) {
		this.defaultStyle = defaultStyle;
	}

	public boolean isDefaultStyle() {
		return defaultStyle;
	}
}
