/*
 * Adds to the base view params a list of banner models, one per stacked banner; the list starts
 * null, and the setter stores the caller's list itself.
 */
package com.baidu.navisdk.module.yellowtips.model;

import com.baidu.navisdk.module.routeresult.model.BaseViewParams;

import java.util.ArrayList;

/**
 * Params of the stacked yellow banners: one model per banner.
 */
public class MultiYellowBannerParams extends BaseViewParams {
    private ArrayList<YellowBannerModel> bannerModelList;

    public ArrayList<YellowBannerModel> getBannerModelList() {
        return bannerModelList;
    }

    public void setBannerModelList(ArrayList<YellowBannerModel> bannerModelList) {
        this.bannerModelList = bannerModelList;
    }
}
