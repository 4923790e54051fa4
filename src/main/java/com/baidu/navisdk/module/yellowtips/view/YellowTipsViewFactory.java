package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;

/**
 * Makes the view of a yellow banner: the end-point view for a tip with end-point buttons, the new
 * view for a tip with a title, else the normal view.
 */
public class YellowTipsViewFactory {

    /**
     * Null when the params hold no tip.
     */
    public static YellowTipsBaseView createView(Activity activity, YellowBannerParams params) {
        if (params == null || params.getBannerModel() == null || params.getBannerModel().getTipsModel() == null) {
            return null;
        }
        YellowTipsModel tipsModel = params.getBannerModel().getTipsModel();
        // End-point buttons win over a title: a tip with both gets the end-point view.
        if (tipsModel.getEndButtonInfoList() != null && !tipsModel.getEndButtonInfoList().isEmpty()) {
            return new EndTipsView(activity, params);
        }
        // A null or empty title falls through to the normal view.
        if (!TextUtils.isEmpty(tipsModel.getTitle())) {
            return new NewTipsView(activity, params);
        }
        return new NormalTipsView(activity, params);
    }
}
