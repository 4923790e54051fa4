/*
 * Shows a banner with an icon, a bold HTML text and a close icon on a background picked by bgid,
 * all from the banner's YellowTipsModel. onCreate reads the model, initViews looks up and wires
 * the views, and fillViews fills the text, loads the icon and applies the close icon and
 * background. The icon comes from a local resource, from a cloud-config URL for tips type 7, or
 * from the skin icon held by YellowBannerTipsController. Taps send action 1 for close and 2 for
 * the text to viewListener. Hiding plays a scale animation whose pivot depends on how many lines
 * the text takes.
 */
package com.baidu.navisdk.module.yellowtips.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;
import com.baidu.navisdk.module.yellowtips.YellowTipsManager;
import com.baidu.navisdk.module.yellowtips.controller.YellowBannerTipsController;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;
import com.baidu.navisdk.ui.util.DrawableUtils;
import com.baidu.navisdk.ui.util.TextViewUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.navimageloader.DisplayOptions;
import com.baidu.navisdk.util.navimageloader.ImageLoader;

/**
 * 通用黄条view
 */

public class NormalTipsView extends YellowTipsBaseView {


    /**
     * LOG TAG
     */
    private static final String logTag = NormalTipsView.class.getSimpleName();

    NormalTipsView(Activity activity, YellowBannerParams params) {
        super(activity, params);
    }

    /**
     * Null when bannerModel or its tips model is null.
     */
    private YellowTipsModel normalTipsModel;//提示条信息Ｍｏｄｅｌ

    /* 播报内容TextView*/
    private TextView contentTextView = null;
    /*图标*/
    private ImageView iconView = null;
    /*关闭iCON*/
    private ImageView closeIcon = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.nsdk_layout_route_banner_yellow_normal_tips);

        // Order matters: the model is read, the views are found and wired, then fillViews
        // fills them.
        readTipsModel();

        initViews();

        fillViews();
    }


    private void readTipsModel() {
        normalTipsModel = bannerModel == null ? null : bannerModel.getTipsModel();
    }

    /**
     * Finds the views and wires the clicks. With no banner or tips model it returns before any
     * lookup, which leaves the views null so fillViews fills nothing.
     */
    private void initViews() {
        if (bannerModel == null) {
            return;
        }
        if (bannerModel.getTipsModel() == null) {
            return;
        }
        iconView = findView(R.id.yellow_tips_iv);
        contentTextView = findView(R.id.yellow_tips_tv);
        closeIcon = findView(R.id.yellow_tips_close_iv);

        if (bannerModel.isShowCloseButton()) {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewListener.onAction(NormalTipsView.this,
                            1, bannerModel);
                }
            });
        } else {
            closeIcon.setVisibility(View.GONE);
        }

        // The text view always gets a listener; when the banner is not clickable, that listener
        // only logs the tap.
        if (bannerModel.isClickable()) {
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewListener.onAction(NormalTipsView.this,
                            2, bannerModel);
                }
            });
        } else {
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e(logTag, "tipsContentTv --> onClick: null!!!");
                }
            });
        }
    }

    @Override
    public void setCloseVisible(boolean visible) {
        if (closeIcon == null) {
            return;
        }
        // INVISIBLE keeps the icon's space, so the text does not move when the icon is toggled.
        closeIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void fillViews() {
        // The views are non-null only when initViews found a tips model, so normalTipsModel is
        // non-null past this check.
        if (contentTextView == null || iconView == null || closeIcon == null || contentView == null) {
            return;
        }
        LogUtil.e(logTag, "yaw banner,bg id=" + normalTipsModel.getBackgroundId());
        fillContent();
        fillIcon();
        applyCloseIcon(normalTipsModel.getBackgroundId());
        applyBackground(normalTipsModel.getBackgroundId());
    }

    private void fillContent() {
        if (contentTextView == null) {
            return;
        }
        // The text comes from YellowTipsManager.getTipsText, is shown bold as HTML and is coloured
        // by bgid like the other tips views.
        String content = YellowTipsManager.getTipsText(normalTipsModel);
        contentTextView.getPaint().setFakeBoldText(true);
        TextViewUtil.setText(contentTextView, Html.fromHtml(content));
        contentTextView.setTextColor(DrawableUtils.getColor(getTextColorRes(normalTipsModel.getBackgroundId())));
    }

    private void fillIcon() {
        if (iconView == null) {
            return;
        }
        // url stays null unless the tips type is 7 and the cloud config holds a non-empty icon
        // URL.
        String url = null;

        // 类型为7时使用云配置下发的图标地址
        if (normalTipsModel.getTipsType() == 7) {
            if (CloudConfig.getInstance().yellowTipsConfig != null) {
                if (!TextUtils.isEmpty(CloudConfig.getInstance().yellowTipsConfig.iconUrl)) {
                    url = CloudConfig.getInstance().yellowTipsConfig.iconUrl;
                }
            }
        }

        // 本地图标资源，直接显示
        if (normalTipsModel.isLocalIcon()) {
            iconView.setImageResource(normalTipsModel.getIconId());
        } else {
            int iconId = normalTipsModel.getIconId();
            // For a non-local icon, id -1 hides the view. For example, a type-7 tip with a cloud
            // URL and any other id loads the URL, while the same id on another type goes to
            // showIcon.
            if (iconId == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                // 如果有URL,网络下载
                if (!TextUtils.isEmpty(url)) {
                    DisplayOptions options = null;
                    // When the controller's resource id for this icon is positive, it serves as
                    // the placeholder both while loading and on failure; otherwise options stay
                    // null.
                    int loadingId = YellowBannerTipsController.getInstance().getIconResId(iconId);
                    if (loadingId > 0) {
                        options = new DisplayOptions.Builder().showImageOnLoading(loadingId)
                                .showImageOnFail(loadingId).build();
                    }
                    ImageLoader.getInstance().displayImage(url, iconView, options);
                } else {
                    // 显示皮肤
                    YellowBannerTipsController.getInstance().showIcon(iconView, iconId);
                }
            }
        }
    }

    private void applyCloseIcon(int bgid) {
        if (closeIcon == null) {
            return;
        }
        closeIcon.setImageResource(getCloseIconRes(bgid));
    }

    private void applyBackground(int bgid) {
        if (contentView == null) {
            return;
        }
        contentView.setBackgroundResource(getBgDrawable(bgid));
    }

    @Override
    protected boolean onPrepare() {
        return super.onPrepare();
    }

    @Override
    protected void onDestroy() {
        if (closeIcon != null) {
            // Clearing the listeners means the widgets stop referencing these anonymous listeners,
            // each of which holds this view.
            closeIcon.setOnClickListener(null);
        }
        if (contentTextView != null) {
            contentTextView.setOnClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onHideAnimation() {
        ScaleAnimation scaleAnimation;
        //判断是否多行，多行情况动画效果不一样
        if (contentTextView != null && contentTextView.getLineCount() > 1) {
            // Both variants shrink to zero toward the right edge over 500 ms. Multi-line text
            // pivots on its vertical middle, and single-line text pivots on its bottom edge.
            scaleAnimation = new ScaleAnimation(1.0f, 0f,
                    1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(1.0f, 0f,
                    1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        }
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide(false) runs when the scale finishes.
                if (contentContainer != null) {
                    hide(false);
                }
            }
        });
        if (contentContainer != null) {
            contentContainer.startAnimation(scaleAnimation);
        }
    }
}
