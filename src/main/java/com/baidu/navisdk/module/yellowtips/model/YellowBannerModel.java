/*
 * Wraps a tip with two display flags fixed at construction. YellowTipsController always asks for
 * the close button and makes the banner clickable only when it is given a listener.
 */
package com.baidu.navisdk.module.yellowtips.model;

/**
 * A yellow tip as a banner shows it.
 */
public class YellowBannerModel {
    private final YellowTipsModel tipsModel;
    private final boolean showCloseButton;
    private final boolean clickable;

    public YellowBannerModel(YellowTipsModel tipsModel, boolean showCloseButton, boolean clickable) {
        this.tipsModel = tipsModel;
        this.showCloseButton = showCloseButton;
        this.clickable = clickable;
    }

    public YellowTipsModel getTipsModel() {
        return tipsModel;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isClickable() {
        return clickable;
    }
}
