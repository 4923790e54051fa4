/*
 * Adds one banner model to the base view params; YellowTipsViewFactory returns no view when this
 * model or its tip is null.
 */
package com.baidu.navisdk.module.yellowtips.model;

import com.baidu.navisdk.module.routeresult.model.BaseViewParams;

/**
 * Params of one yellow banner view.
 */
public class YellowBannerParams extends BaseViewParams {
    private YellowBannerModel bannerModel;

    public YellowBannerModel getBannerModel() {
        return bannerModel;
    }

    public void setBannerModel(YellowBannerModel bannerModel) {
        this.bannerModel = bannerModel;
    }
}
