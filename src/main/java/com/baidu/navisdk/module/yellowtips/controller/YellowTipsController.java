package com.baidu.navisdk.module.yellowtips.controller;

import android.text.TextUtils;

import com.baidu.navisdk.module.routeresult.interfaces.IBaseView;
import com.baidu.navisdk.module.yellowtips.interfaces.RouteCarYBannerListener;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsView;

/**
 * Turns a tip into a banner on its view and passes the banner's taps on.
 */
public class YellowTipsController {
    private final YellowTipsView tipsView;

    public YellowTipsController(YellowTipsView tipsView) {
        this.tipsView = tipsView;
    }

    /**
     * Shows the title (HTML) with the drawable as a local icon (none when 0 or below). The url is
     * not used: a cloud tip (type 7) takes its icon from the cloud config. A close tap hides the
     * banner; the content can be tapped when a listener is given. False when there is no title.
     */
    public boolean showTips(int tipType, String title, int drawableId, String url, final RouteCarYBannerListener listener) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        YellowTipsModel tipsModel = new YellowTipsModel().setTipsType(tipType).setContent(title)
                .setIcon(drawableId > 0 ? drawableId : -1, drawableId > 0);
        // The close button always shows; the content is clickable only when a listener is given.
        YellowBannerModel bannerModel = new YellowBannerModel(tipsModel, true, listener != null);
        return tipsView.show(bannerModel, new IBaseView.ViewListener() {
            @Override
            public void onAction(IBaseView view, int action, Object data) {
                // Action 1 is close. The banner hides itself before the listener hears, and it
                // hides even with no listener.
                if (action == 1) {
                    tipsView.hide(true);
                }
                if (listener != null) {
                    listener.onAction(action);
                }
            }
        });
    }
}
