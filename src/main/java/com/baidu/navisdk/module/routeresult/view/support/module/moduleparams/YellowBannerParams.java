package com.baidu.navisdk.module.routeresult.view.support.module.moduleparams;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of the route result page that the yellow banner module uses: the banner's container and
 * the page's close button for it.
 */
public class YellowBannerParams {
    public ViewGroup container;
    public View closeButton;

    /**
     * Holds the views as given; nothing here checks either for null.
     */
    public YellowBannerParams(ViewGroup container, View closeButton) {
        this.container = container;
        this.closeButton = closeButton;
    }
}
