/*
 * Shows and hides the route-result yellow banner inside the container given by YellowBannerParams.
 * A YellowTipsView is built on that container and driven by a YellowTipsController. showBanner
 * makes the container visible and, when the tip appears, wires the close button to dismissBanner.
 * Dismissal hides the button and the banner and tells the module listener. The module also listens
 * for voice progress messages, so a showing banner is dismissed when voice starts.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenter.MessageListener;
import com.baidu.navisdk.module.routeresult.model.eventbusbean.BNVoiceProgressBean;
import com.baidu.navisdk.module.routeresult.view.support.module.BaseModule;
import com.baidu.navisdk.module.routeresult.view.support.module.moduleparams.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.controller.YellowTipsController;
import com.baidu.navisdk.module.yellowtips.interfaces.RouteCarYBannerListener;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsView;

/**
 * 路线结果页黄条模块
 */
public class YellowBannerModule extends BaseModule implements MessageListener {

    /**
     * 模块参数
     */
    private YellowBannerParams moduleParams;

    /**
     * 父布局
     */
    private ViewGroup container;

    /**
     * 黄条View
     */
    private YellowTipsView bannerView;

    /**
     * 控制黄条视图的控制器
     */
    private YellowTipsController tipController;
    private View.OnClickListener clickListener;

    public YellowBannerModule(Activity activity, YellowBannerParams moduleParams) {
        this.moduleParams = moduleParams;
        // moduleParams must be non-null here, because its container is read directly.
        this.container = moduleParams.container;
        this.bannerView = new YellowTipsView(activity, container);
        this.tipController = new YellowTipsController(bannerView);
        // One listener instance is reused, so setCloseButtonVisible can attach and detach the same
        // handler.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBanner();
            }
        };
        MessageCenter.getInstance().registerListener(this, BNVoiceProgressBean.class);
    }

    public boolean showBanner(int tipType, String title, int drawableId, String url, RouteCarYBannerListener routeCarYBannerListener) {
        if (tipController != null) {
            // The container becomes visible before the controller decides, and stays visible even
            // when showTips returns false.
            container.setVisibility(View.VISIBLE);
            boolean shown = tipController.showTips(tipType, title, drawableId, url, routeCarYBannerListener);
            if (shown) {
                setCloseButtonVisible(true);
            }
            return shown;
        }
        return false;
    }

    /**
     * 隐藏黄条
     */
    public void dismissBanner() {
        // Acts only while the banner is showing, so repeated calls neither hide it again nor
        // notify the listener twice.
        if (bannerView != null && bannerView.isShowing()) {
            setCloseButtonVisible(false);
            bannerView.hide(true);
            if (moduleListener != null) {
                moduleListener.onStateChanged();
            }
        }
    }

    private void setCloseButtonVisible(boolean show) {
        // Without params or a close button this does nothing, and the banner then shows with no
        // close control.
        if (moduleParams != null && moduleParams.closeButton != null) {
            moduleParams.closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
            moduleParams.closeButton.setOnClickListener(show ? clickListener : null);
        }
    }

    // 语音开始时隐藏正在显示的黄条
    @Override
    public void onEvent(Object event) {
        if (event instanceof BNVoiceProgressBean) {
            BNVoiceProgressBean bnVoiceProgressBean = (BNVoiceProgressBean) event;
            if (bnVoiceProgressBean.state == BNVoiceProgressBean.State.START) {
                if (bannerView != null && bannerView.isShowing()) {
                    dismissBanner();
                }
            }
        }
    }
}
