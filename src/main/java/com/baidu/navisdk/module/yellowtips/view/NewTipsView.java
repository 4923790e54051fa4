/*
 * Shows a general banner with a bold title, a subtitle, a description, a close icon and a coloured
 * background, all from the banner's YellowTipsModel. onCreate reads the model, initViews finds the
 * views and wires the clicks, and fillViews fills the text. fillViews then picks the close icon
 * and background through the base class's bgid mappings. Taps send action 1 for close and 2 for
 * the content area to viewListener, the latter only when the banner model is clickable. Hiding
 * shrinks the container with a scale animation and then calls hide(false).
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.yellowtips.YellowTipsManager;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;
import com.baidu.navisdk.ui.util.DrawableUtils;
import com.baidu.navisdk.util.common.LogUtil;

/**
 * 通用黄条view
 */

public class NewTipsView extends YellowTipsBaseView {

    /**
     * LOG TAG
     */
    private static final String logTag = NewTipsView.class.getSimpleName();

    NewTipsView(Activity activity, YellowBannerParams params) {
        super(activity, params);
    }

    /**
     * Null when bannerModel or its tips model is null. In that case initViews returns early and
     * every view stays null.
     */
    private YellowTipsModel tipsModel;//提示条信息Ｍｏｄｅｌ

    /* 标题TextView */
    private TextView titleView;
    /* 描述（主内容）TextView */
    private TextView describeView;
    /* 副标题TextView */
    private TextView subTitleView;
    /*关闭Icon*/
    private ImageView closeIcon;

    /*内容区域*/
    private LinearLayout contentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.nsdk_layout_route_banner_yellow_new_tips);

        // Order matters: the model is read first, then the views are found and wired, then
        // fillViews fills them using both.
        readTipsModel();

        initViews();

        fillViews();
    }

    private void readTipsModel() {
        tipsModel = bannerModel == null ? null : bannerModel.getTipsModel();
    }


    /**
     * Looks up the views and wires the close and content clicks. This must run before
     * fillViews, which skips filling if any view is null.
     */
    private void initViews() {
        // Without a tips model no view is looked up, so fillViews later finds null views and
        // returns.
        if (tipsModel == null) {
            return;
        }
        describeView = findView(R.id.yellow_tips_describe);
        titleView = findView(R.id.yellow_tips_title);
        subTitleView = findView(R.id.yellow_tips_sub_title);
        closeIcon = findView(R.id.yellow_tips_close_iv);
        contentLayout = findView(R.id.yellow_banner_content);
        if (bannerModel.isShowCloseButton()) {
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewListener.onAction(NewTipsView.this,
                            1, bannerModel);
                }
            });
        } else {
            closeIcon.setVisibility(View.GONE);
        }

        // A non-clickable banner still gets a listener, which only logs, so taps on the content
        // area are handled in both cases.
        if (bannerModel.isClickable()) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewListener.onAction(NewTipsView.this,
                            2, bannerModel);
                }
            });
        } else {
            contentLayout.setOnClickListener(new View.OnClickListener() {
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
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when the
        // icon is toggled.
        closeIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void fillViews() {
        // The views are set only after initViews has passed its tips-model check, so tipsModel is
        // non-null past this point.
        if (titleView == null || subTitleView == null || describeView == null
                || closeIcon == null || contentView == null) {
            return;
        }
        LogUtil.e(logTag, "yaw banner,bg id=" + tipsModel.getBackgroundId());
        fillTitle();
        fillSubTitle();
        fillDescribe();
        // The close icon and background use the same bgid as the text colour, so all three match.
        applyCloseIcon(tipsModel.getBackgroundId());
        applyBackground(tipsModel.getBackgroundId());
    }

    private void fillDescribe() {
        if (describeView == null) {
            return;
        }
        if (tipsModel == null) {
            return;
        }
        String describe = tipsModel.getDescribe();
        // An empty or null description removes its view; otherwise the text is parsed as HTML.
        if (TextUtils.isEmpty(describe)) {
            describeView.setVisibility(View.GONE);
        } else {
            describeView.setText(Html.fromHtml(describe));
        }
    }

    /**
     * 填充标题
     */
    private void fillTitle() {
        if (titleView == null) {
            return;
        }
        if (tipsModel == null) {
            return;
        }
        String title = tipsModel.getTitle();
        //标题固定加粗
        titleView.getPaint().setFakeBoldText(true);
        // Text colour follows bgid: 0 or 2 give the white text colour, and any other value gives
        // black.
        titleView.setTextColor(DrawableUtils.getColor(getTextColorRes(tipsModel.getBackgroundId())));
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(Html.fromHtml(title));
        }
    }


    /**
     * 填充副标题
     */
    private void fillSubTitle() {
        if (subTitleView == null) {
            return;
        }
        if (tipsModel == null) {
            return;
        }
        // The subtitle text comes from YellowTipsManager.getTipsText for this model, not from a
        // getter on the model.
        String subTitle = YellowTipsManager.getTipsText(tipsModel);
        subTitleView.setTextColor(DrawableUtils.getColor(getTextColorRes(tipsModel.getBackgroundId())));
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(Html.fromHtml(subTitle));
        }
    }

    private void applyCloseIcon(int bgid) {
        if (closeIcon == null) {
            return;
        }
        closeIcon.setImageResource(getCloseIconRes(bgid));
    }

    private void applyBackground(int bgid) {
        if (contentView == null ) {
            return;
        }
        // For example, bgid 2 selects the red background drawable, and an unknown bgid falls back
        // to the white one.
        contentView.setBackgroundResource(getBgDrawable(bgid));
    }
    @Override
    protected boolean onPrepare() {
        return super.onPrepare();
    }

    @Override
    protected boolean onResume() {
        return super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHideAnimation() {
        // Scales both axes from 1 to 0 around the right edge and the vertical middle over 500 ms.
        // hide(false) is called when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f,
                1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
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
