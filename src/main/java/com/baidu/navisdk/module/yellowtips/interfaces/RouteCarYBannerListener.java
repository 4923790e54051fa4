package com.baidu.navisdk.module.yellowtips.interfaces;

/**
 * Told of taps on a yellow banner of the car route page.
 */
public interface RouteCarYBannerListener {
    /**
     * @param action 1 close, 2 content
     */
    void onAction(int action);
}
