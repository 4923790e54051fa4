/*
 * Stacks up to three yellow banners in one layout, one for each model in the
 * MultiYellowBannerParams list. onCreate builds a child banner for each model through
 * YellowTipsViewFactory, gives each its own container slot and the shared viewListener, and
 * preloads it. onPrepare hides the whole view when there are no banners and otherwise resets each
 * child. onShowAnimation fades the slots in one after another from the top, and onHideAnimation
 * fades them out from the bottom before hiding this view. bannerViews and bannerContainers are
 * matched by index, so slot i holds banner i.
 */
package com.baidu.navisdk.module.yellowtips.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.routeresult.ui.BaseView;
import com.baidu.navisdk.module.yellowtips.model.MultiYellowBannerParams;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerModel;
import com.baidu.navisdk.module.yellowtips.model.YellowBannerParams;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.ArrayList;

/**
 * 多黄条总体展示view
 */

public class MultiYellowBannerView extends BaseView<MultiYellowBannerParams> {

    private static final String logTag = MultiYellowBannerView.class.getSimpleName();

    /**
     * 黄条bannerview集合
     */
    private ArrayList<YellowTipsBaseView> bannerViews;

    /**
     * 黄条容器集合
     */
    private ArrayList<ViewGroup> bannerContainers;

    /**
     * 黄条个数
     */
    private int bannerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.nsdk_layout_route_result_multi_yellow_banner);

        // On a null or empty list, bannerCount stays 0 and bannerViews stays null; onPrepare
        // checks bannerCount to hide the view.
        ArrayList<YellowBannerModel> routeCarYBannerModelList =
                params.getBannerModelList();
        // 列表不能为空
        if (routeCarYBannerModelList == null) {
            return;
        }
        bannerCount = routeCarYBannerModelList.size();
        // 列表不能为空
        if (bannerCount == 0) {
            return;
        }
        // Containers are added in layout order, so model i of the list lands in slot i.
        bannerViews = new ArrayList<>();
        bannerContainers = new ArrayList<>();
        // 获取并组合view
        ViewGroup firstBannerContainer = findView(R.id.first_yellow_banner);
        ViewGroup secondBannerContainer = findView(R.id.second_yellow_banner);
        ViewGroup thirdBannerContainer = findView(R.id.third_yellow_banner);
        bannerContainers.add(firstBannerContainer);
        bannerContainers.add(secondBannerContainer);
        bannerContainers.add(thirdBannerContainer);

        YellowTipsBaseView routeCarYBannerBaseView;
        // The loop stops at the smaller of the model count and the three slots. For example, five
        // models give three banners while bannerCount still holds 5.
        for (int i = 0; i < routeCarYBannerModelList.size() && i < bannerContainers.size();
             i++) {
            YellowBannerParams routeCarYBannerParams =
                    new YellowBannerParams();
            routeCarYBannerParams.setBannerModel(routeCarYBannerModelList.get(i));
            routeCarYBannerParams.setContainer(bannerContainers.get(i));
            routeCarYBannerParams.setViewListener(viewListener);
            routeCarYBannerBaseView = YellowTipsViewFactory.createView(activity, routeCarYBannerParams);

            // 如果有没生成视图的view，就直接return
            if (routeCarYBannerBaseView == null) {
                // bannerViews then keeps only the banners made before this one, and the models
                // after it get no view.
                LogUtil.e(logTag, "getRouteYBannerView --> "
                        + "routeCarYBannerBaseView is null");
                return;
            }

            // preload
            bannerViews.add(routeCarYBannerBaseView);
            routeCarYBannerBaseView.preload();
        }
    }

    @Override
    protected boolean onPrepare() {
        // The no-banner case is decided by bannerCount, not bannerViews; returning false reports
        // that there is nothing to show.
        if (bannerCount <= 0) {
            contentContainer.setVisibility(View.GONE);
            return false;
        } else {
            if (contentContainer != null) {
                contentContainer.setVisibility(View.VISIBLE);
            }
            // Each child is run through show, hide and setCloseVisible(false) without animation,
            // in that order. setCloseVisible(false) hides the close icon in the tips views that
            // override it.
            for (YellowTipsBaseView routeCarYBannerBaseView : bannerViews) {
                routeCarYBannerBaseView.show(false);
                routeCarYBannerBaseView.hide(false);
                routeCarYBannerBaseView.setCloseVisible(false);
            }
        }
        return true;
    }

    @Override
    protected boolean onResume() {
        // Shown without animation, the banners stay visible; the show animation fades them in.
        for (int i = 0; i < bannerViews.size(); i++) {
            bannerContainers.get(i).setVisibility(View.VISIBLE);
        }
        return super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (bannerViews != null) {
            for (YellowTipsBaseView bannerView : bannerViews) {
                if (bannerView != null) {
                    bannerView.destroy(false);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onShowAnimation() {
        // Each slot is first made INVISIBLE and given a 0-to-1 alpha animator. That fade's start
        // listener sets alpha 0 and VISIBLE, so a slot appears only when its turn comes.
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();

        // 显示容器
        int delayTime = 0;
        contentContainer.setVisibility(View.VISIBLE);
        // 初始化bannerview
        for (int i = 0; i < bannerViews.size(); i++) {
            bannerContainers.get(i).setVisibility(View.INVISIBLE);
            animators.add(createFadeAnimator(bannerContainers.get(i), true));
            // delayTime grows by 300 per banner, for example 900 for three.
            // AnimatorSet.setDuration then gives that value to every child animator, and the
            // children play one after another.
            delayTime = 300 + delayTime;
        }
        set.setDuration(delayTime);
        set.playSequentially(animators);
        set.start();
    }

    @Override
    protected void onHideAnimation() {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        // Fades run in reverse slot order, bottom banner first, and each fade's end listener sets
        // its slot GONE.
        for (int i = bannerViews.size() - 1; i >= 0; i--) {
            animators.add(createFadeAnimator(bannerContainers.get(i), false));
        }

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once every fade has ended, the container is removed from layout and hide(false)
                // is called.
                if (contentContainer != null) {
                    contentContainer.clearAnimation();
                    contentContainer.setVisibility(View.GONE);
                    hide(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playSequentially(animators);
        set.start();
    }

    /**
     * @param isShowFadeAnimation true-渐显，false-渐隐
     */
    private Animator createFadeAnimator(final View view,
                                        final boolean isShowFadeAnimation) {
        // A null view yields a null animator.
        if (view == null) {
            return null;
        }
        float begin = 0, end = 0;
        if (isShowFadeAnimation) {
            begin = 0.0f;
            end = 1.0f;
        } else {
            begin = 1.0f;
            end = 0.0f;
        }
        view.clearAnimation();

        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, "alpha", begin, end);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (isShowFadeAnimation) {
                    if (view != null) {
                        view.setAlpha(0);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 in both directions, and visibility alone decides the
                // result: VISIBLE after a fade-in, GONE after a fade-out. A later fade-in
                // therefore starts from a full-alpha view that its start listener resets to 0.
                if (view != null) {
                    view.clearAnimation();
                    // 恢复透明度
                    view.setAlpha(1);
                    view.setVisibility(isShowFadeAnimation ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        return objectAnimator;
    }

    /**
     * Passes a null activity and null params to BaseView.
     */
    protected MultiYellowBannerView() {
        super(null, null);
    }

    public MultiYellowBannerView(Activity activity, MultiYellowBannerParams params) {
        super(activity, params);
    }
}
