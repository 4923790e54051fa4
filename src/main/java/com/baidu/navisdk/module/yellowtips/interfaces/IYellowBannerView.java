package com.baidu.navisdk.module.yellowtips.interfaces;

/**
 * A yellow banner view.
 */
public interface IYellowBannerView {
    /**
     * Shows or hides the banner's close button.
     */
    void setCloseVisible(boolean visible);
}
