package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.navisdk.module.routeresult.interfaces.IBaseView;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;

/**
 * The place of one yellow banner: shows one tip at a time in its container.
 */
public class YellowTipsView {
    private final Activity activity;
    private final ViewGroup container;
    private YellowTipsBaseView current;

    public YellowTipsView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Replaces the banner shown before; false when the tip has no view. The tip views have no
     * show animation, so the banner shows at once.
     */
    public boolean show(YellowBannerModel bannerModel, IBaseView.ViewListener listener) {
        // The old banner goes without animation, so two banners never overlap in the container.
        if (current != null) {
            current.destroy(false);
        }
        YellowBannerParams params = new YellowBannerParams();
        params.setBannerModel(bannerModel);
        params.setContainer(container);
        params.setViewListener(listener);
        current = YellowTipsViewFactory.createView(activity, params);
        // False both when the factory makes no view and when the new view does not show.
        return current != null && current.show(false);
    }

    public boolean isShowing() {
        return current != null && current.isVisible();
    }

    /**
     * Before the first show this does nothing. The view is kept, so the next show replaces it.
     */
    public void hide(boolean hasAnimation) {
        if (current != null) {
            current.hide(hasAnimation);
        }
    }
}
