package com.ralvelio.trafficmanager.model;

/**
 * One entry of the main screen's menu grid: its name and icon.
 */
public class MainMenuItem {

    private String name;
    /**
     * An Android resource id for the icon, passed in by the caller.
     */
    private int iconRes;

    public MainMenuItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
