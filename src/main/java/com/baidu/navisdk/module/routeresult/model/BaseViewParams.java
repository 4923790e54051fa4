/*
 * Carries what a route result view is built from: the header and content containers it goes into,
 * whether it animates, and five listeners for its lifecycle and user actions. Every field starts
 * null except animationEnabled, which starts true. Callers fill it through the setters before
 * handing it to a view, as YellowTipsView does, and subclasses such as the yellow banner params
 * add their own model on top.
 */
package com.baidu.navisdk.module.routeresult.model;

import android.view.ViewGroup;

import com.baidu.navisdk.module.routeresult.interfaces.IBaseView;

/**
 * Where a view of the route result page goes, whether it animates and who listens to it.
 */
public class BaseViewParams {
    private ViewGroup headerContainer;
    private ViewGroup contentContainer;
    private boolean animationEnabled = true;
    private IBaseView.OnShowListener showListener;
    private IBaseView.OnHideListener hideListener;
    private IBaseView.OnDestroyListener destroyListener;
    private IBaseView.OnExtraListener extraListener;
    /**
     * Receives user actions; YellowTipsController supplies one that hides the banner on action 1
     * and forwards every action to its own listener.
     */
    private IBaseView.ViewListener viewListener;

    public ViewGroup getHeaderContainer() {
        return headerContainer;
    }

    public void setHeaderContainer(ViewGroup headerContainer) {
        this.headerContainer = headerContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    /**
     * The content container.
     */
    public void setContainer(ViewGroup container) {
        // Only the content container is set here; the header container has its own setter, so a
        // caller that calls only setContainer, as YellowTipsView does, leaves the header container
        // null.
        this.contentContainer = container;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public IBaseView.OnShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(IBaseView.OnShowListener showListener) {
        this.showListener = showListener;
    }

    public IBaseView.OnHideListener getHideListener() {
        return hideListener;
    }

    public void setHideListener(IBaseView.OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    public IBaseView.OnDestroyListener getDestroyListener() {
        return destroyListener;
    }

    public void setDestroyListener(IBaseView.OnDestroyListener destroyListener) {
        this.destroyListener = destroyListener;
    }

    public IBaseView.OnExtraListener getExtraListener() {
        return extraListener;
    }

    public void setExtraListener(IBaseView.OnExtraListener extraListener) {
        this.extraListener = extraListener;
    }

    public IBaseView.ViewListener getViewListener() {
        return viewListener;
    }

    public void setViewListener(IBaseView.ViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
