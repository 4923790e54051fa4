/*
 * Base for the individual tips banners. It keeps the banner model from the params, makes sure
 * viewListener is non-null, and maps a background id to the close icon, background colour,
 * background drawable and text colour. Every mapping treats bgid 0 and 2 as special cases and
 * sends any other value, unknown ones included, to the default branch.
 */
package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.graphics.Color;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.routeresult.ui.BaseView;
import com.baidu.navisdk.module.yellowtips.interfaces.IYellowBannerView;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;

/**
 * 黄条样式基类
 */
public abstract class YellowTipsBaseView extends BaseView<YellowBannerParams>
        implements IYellowBannerView {
    /**
     * Read from the params in the constructor. Package-visible so subclasses can read it and pass
     * it with each action.
     */
    YellowBannerModel bannerModel;

    /**
     * Does nothing by default; the tips views that have a close icon override it.
     */
    public void setCloseVisible(boolean visible) {
        // 具体类型实现，该为共同方法
    }

    YellowTipsBaseView(Activity activity, YellowBannerParams params) {
        super(activity, params);
        bannerModel = params.getBannerModel();
        // A no-op listener lets subclass click handlers call viewListener.onAction without a null
        // check.
        if (viewListener == null) {
            // Taps on a banner without a listener go nowhere.
            viewListener = new ViewListener() {
                @Override
                public void onAction(com.baidu.navisdk.module.routeresult.interfaces.IBaseView view, int action, Object data) {
                }
            };
        }
    }

    /**
     * 根据bgid获取关闭icon资源
     */
    protected int getCloseIconRes(int bgid) {
        // bgid 0 and 2 share the white close icon, and every other value uses the plain one.
        int res;
        switch (bgid) {
            case 0:
                res = R.drawable.bnav_route_banner_yellow_tips_close_white;
                break;
            case 2:
                res = R.drawable.bnav_route_banner_yellow_tips_close_white;
                break;
            default:
                res = R.drawable.bnav_route_banner_yellow_tips_close;
        }
        return res;
    }


    /**
     * 根据bgid获取bgcolor
     */
    protected int getBgColor(int bgid) {
        int bgcolor;
        switch (bgid) {
            case 0:
                bgcolor = Color.parseColor("#FCA652");
                break;
            case 2:
                bgcolor = Color.parseColor("#F65B5C");
                break;
            default:
                bgcolor = Color.parseColor("#FFFFFF");
        }
        return bgcolor;
    }

    /**
     * 根据id获取背景drawable
     */
    protected int getBgDrawable(int bgid) {
        // bgid 0 and 2 each have their own drawable, and every other value falls back to the white
        // background.
        int res;
        switch (bgid) {
            case 0:
                res = R.drawable.bnav_route_banner_yellow_yaw_bg;
                break;
            case 2:
                res = R.drawable.bnav_route_banner_yellow_red_bg;
                break;
            default:
                res = R.drawable.bnav_route_banner_yellow_white_bg;
        }
        return res;
    }

    /**
     * Pairs with getBgDrawable: bgid 0 and 2 give the white text colour and any other value gives
     * black. The result is a colour resource id, not a colour value.
     */
    protected int getTextColorRes(int bgid) {
        int res = 0;
        switch (bgid) {
            case 0:
                res = R.color.nsdk_route_yellow_banner_text_white;
                break;
            case 2:
                res = R.color.nsdk_route_yellow_banner_text_white;
                break;
            default:
                res = R.color.nsdk_route_yellow_banner_text_black;
        }
        return res;
    }
}
