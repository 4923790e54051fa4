/*
 * Runs the lifecycle of one content view hosted in a container taken from the params: create (via
 * preload or the first show) captures the screen orientation and calls onCreate once, show runs
 * onPrepare, attaches contentView into contentContainer, runs onResume and reveals it, and hide
 * and destroy reverse those steps. Subclasses plug in through the protected hooks and must set
 * contentView (for example with setContentLayout) or show returns false. The initialized and
 * visible flags gate every entry point, so repeated calls are cheap no-ops or fast paths. Show,
 * hide and destroy listeners are not called directly but posted as messages through a handler that
 * holds the view weakly, so they run after the triggering call returns.
 */
package com.baidu.navisdk.module.routeresult.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.module.routeresult.model.BaseViewParams;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ObjectTracker;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

import java.lang.ref.WeakReference;

/**
 * Description: 基础视图
 */
public abstract class BaseView<T extends BaseViewParams> implements com.baidu.navisdk.module.routeresult.interfaces.IBaseView<T> {
    protected Activity activity;
    private final Handler handler;
    /**
     * 视图绑定事件监听
     */
    protected com.baidu.navisdk.module.routeresult.interfaces.IBaseView.ViewListener viewListener;
    /**
     * 是否打开动画
     */
    private boolean hasAnimation;
    /**
     * 初始化视图
     */
    private volatile boolean initialized = false;
    /**
     * 是否可见
     */
    private volatile boolean visible = false;
    /**
     * 是否等待
     */
    private volatile boolean pending = false;
    /**
     * 是否横屏（否则为竖屏）
     */
    protected boolean isLandscape = false;
    /**
     * 预加载的时候的屏幕方向
     */
    private int preloadOrientation;
    protected T params;
    /**
     * 内容容器：内容附着于此容器下
     */
    protected ViewGroup contentContainer;
    /**
     * 顶部容器
     */
    protected ViewGroup headerContainer;
    /**
     * 内容视图
     */
    protected View contentView;

    /**
     * Message templates built once per listener by the setters below (what codes 1 to 4, listener
     * as obj); the notify methods send copies so each template stays reusable.
     */
    private Message showCallbackMessage;
    private Message hideCallbackMessage;
    private Message extraCallbackMessage;
    private Message destroyCallbackMessage;

    /**
     * The handler must exist before applyParams, because the listener setters call
     * handler.obtainMessage.
     */
    public BaseView(final Activity activity, final T params) {
        this.activity = activity;
        this.params = params;
        handler = new WeakHandler("BaseView", this);
        applyParams(params);
        ObjectTracker.track(this);
    }

    /**
     * Null params leave every field unchanged; with non-null params a null listener clears its
     * message template, but a null view listener keeps the previous one.
     */
    private void applyParams(T params) {
        if (params != null) {
            headerContainer = params.getHeaderContainer();
            contentContainer = params.getContentContainer();
            hasAnimation = params.isAnimationEnabled();
            /* 监听显示，隐藏，销毁，以及额外的事件 */
            setShowListener(params.getShowListener());
            setHideListener(params.getHideListener());
            setDestroyListener(params.getDestroyListener());
            setExtraListener(params.getExtraListener());

            setViewListener(params.getViewListener());
        }
    }

    /**
     * 预加载
     */
    public final void preload() {
        // Builds the view without showing it; once initialized, further calls do nothing until
        // destroy or reloadWith clears the flag.
        if (!initialized) {
            create(null);
        }
    }

    /**
     * 创建
     */
    private void create(final Bundle savedInstanceState) {
        // Both callers pass null, so onCreate never receives saved state here.
        if (!initialized) {
            //横竖屏设定
            preloadOrientation = getPreloadOrientation();
            setLandscape(preloadOrientation);
            onCreate(savedInstanceState);
            initialized = true;
        }
    }

    /**
     * 显示
     */
    public final boolean show(final boolean isHasAnimation) {
        // Fast path for an already visible view: only onResume runs again, no shown callback
        // fires, and a failed resume hides the container while visible stays true.
        if (visible && contentContainer != null && contentView != null) {
            boolean isOnResumeSuccess = onResume();
            if (isOnResumeSuccess == false) {
                contentContainer.setVisibility(View.GONE);
                return false;
            }
            contentContainer.setVisibility(View.VISIBLE);

            return true;
        }
        pending = false;
        if (!initialized) {
            create(null);
        }
        //执行准备工作
        boolean isStartSuccess = onPrepare();
        if (isStartSuccess == false) {
            return false;
        }
        //添加视图
        if (pending == false) {
            //添加视图
            boolean isAddViewSuccess = attachView();
            if (isAddViewSuccess == false) {
                return false;
            }
            //回调Resume事件
            boolean isOnResumeSuccess = onResume();
            if (isOnResumeSuccess == false) {
                return false;
            }
        }
        //判断可以显示内容
        if (contentContainer == null || contentView == null || pending == true) {
            return false;
        }
        //是否需要动画
        if (isHasAnimation && hasAnimation) {
            onShowAnimation();
        } else {
            contentContainer.setVisibility(View.VISIBLE);
        }
        //显示完毕标识
        visible = true;
        notifyShown();
        return true;
    }

    /**
     * 隐藏
     */
    public final void hide(final boolean isHasAnimation) {
        // No-op until both container and view exist; when not visible the container is still
        // forced to GONE, but no hidden callback fires.
        if (contentContainer != null && contentView != null) {
            if (!visible) {
                contentContainer.setVisibility(View.GONE);
                return;
            }
            if (isHasAnimation && hasAnimation) {
                onHideAnimation();
            } else {
                contentContainer.setVisibility(View.GONE);
            }
            visible = false;
            notifyHidden();
        }
    }

    /**
     * 销毁
     */
    public final void destroy(final boolean isHasAnimation) {
        // onDestroy runs whenever both views exist, even if the view was never shown.
        if (contentView != null && contentContainer != null) {
            onDestroy();
            // Not visible: tears down silently with no destroyed callback. Removing all children
            // of contentView's parent also removes any siblings it had.
            if (!visible) {
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeAllViews();
                }
                contentContainer.removeAllViews();
                contentView = null;
                initialized = false;
                return;
            }
            // With animation the view is neither detached nor cleared here; only the flags are
            // reset and the destroyed callback fires.
            if (isHasAnimation && hasAnimation) {
                onHideAnimation();
            } else {
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeAllViews();
                }
                contentContainer.setVisibility(View.GONE);
                contentContainer.removeAllViews();
                contentView = null;
            }
            initialized = false;
            visible = false;
            notifyDestroyed();
        }
    }

    /**
     * Already in place (child of the container, or the container itself): returns true and leaves
     * visibility untouched.
     */
    private boolean attachView() {
        if ((contentView != null) && (contentContainer != null)
                && (contentView.getParent() == contentContainer || contentView == contentContainer)) {
            return true;
        }
        // Otherwise detaches the view from any earlier parent, empties the container and adds the
        // view full width with wrapped height, leaving the container GONE so show decides when it
        // appears.
        if (contentContainer != null && contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeAllViews();
            }
            contentContainer.setVisibility(View.GONE);
            contentContainer.removeAllViews();
            contentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return true;
        }
        // Fails only when the container or the content view is missing.
        return false;
    }

    protected void onCreate(final Bundle savedInstanceState) {
    }

    protected boolean onPrepare() {
        return true;
    }

    protected boolean onResume() {
        return true;
    }

    protected void onDestroy() {
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Inflated with a null parent, so the view is not attached until attachView.
     */
    public void setContentLayout(final int layoutResID) {
        contentView = JarUtils.inflate(activity, layoutResID, null);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails at the caller's assignment.
     * Returns null when there is no content view or no view has that id.
     */
    @Nullable
    public <K extends View> K findView(final int id) {
        if (contentView == null) {
            return null;
        }
        return (K) contentView.findViewById(id);
    }

    protected void onShowAnimation() {
    }

    protected void onHideAnimation() {
    }

    public void onRelease() {

    }

    /**
     * 方向响应方法<p>
     * 屏幕方向与预加载时不同时，更新参数并重新加载；显示中则重新显示
     */
    public void updateForOrientation(T params, int curOrientation) {
        if (curOrientation != preloadOrientation) {
            reloadWith(params);
        }
    }

    /**
     * 更新参数，并重新加载
     */
    private void reloadWith(T params) {
        // Clearing initialized makes preload run create and onCreate again with the fresh
        // orientation; clearing visible makes show take its full path instead of the resume-only
        // fast path.
        applyParams(params);
        initialized = false;
        preload();
        if (visible) {
            visible = false;
            show(false); /* update 时无动画 */
        }
    }

    /**
     * The what code must match the WeakHandler switch: 1 show, 2 hide, 3 destroy, 4 extra.
     */
    private void setShowListener(final com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnShowListener listener) {
        if (listener != null) {
            showCallbackMessage = handler.obtainMessage(1, listener);
        } else {
            showCallbackMessage = null;
        }
    }

    private void setHideListener(final com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnHideListener listener) {
        if (listener != null) {
            hideCallbackMessage = handler.obtainMessage(2, listener);
        } else {
            hideCallbackMessage = null;
        }
    }

    private void setExtraListener(final com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnExtraListener listener) {
        if (listener != null) {
            extraCallbackMessage = handler.obtainMessage(4, listener);
        } else {
            extraCallbackMessage = null;
        }
    }

    private void setDestroyListener(final com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnDestroyListener listener) {
        if (listener != null) {
            destroyCallbackMessage = handler.obtainMessage(3, listener);
        } else {
            destroyCallbackMessage = null;
        }
    }

    private void setViewListener(final com.baidu.navisdk.module.routeresult.interfaces.IBaseView.ViewListener listener) {
        if (listener != null) {
            viewListener = listener;
        }
    }

    /**
     * A copy is sent because a dispatched Message is recycled, so sending the template itself
     * would work only once.
     */
    private void notifyShown() {
        if (showCallbackMessage != null) {
            Message.obtain(showCallbackMessage).sendToTarget();
        }
    }

    private void notifyHidden() {
        if (hideCallbackMessage != null) {
            Message.obtain(hideCallbackMessage).sendToTarget();
        }
    }

    private void notifyDestroyed() {
        if (destroyCallbackMessage != null) {
            Message.obtain(destroyCallbackMessage).sendToTarget();
        }
    }

    private void setLandscape(int orientation) {
        isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Stays 0 (ORIENTATION_UNDEFINED) without an activity, which makes isLandscape false.
     */
    private int getPreloadOrientation() {
        int orientation = 0;
        if (activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        }
        LogUtil.e("BaseView", "getPreloadOrientation = " + orientation);
        return orientation;
    }

    /**
     * 消息处理器
     */
    private static final class WeakHandler extends LoopHandler {
        private final WeakReference<com.baidu.navisdk.module.routeresult.interfaces.IBaseView> viewRef;

        WeakHandler(String name, com.baidu.navisdk.module.routeresult.interfaces.IBaseView baseView) {
            super(name);
            viewRef = new WeakReference<>(baseView);
        }

        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnShowListener) msg.obj).onShow(viewRef.get());
                    break;
                case 2:
                    ((com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnHideListener) msg.obj).onHide(viewRef.get());
                    break;
                case 3:
                    ((com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnDestroyListener) msg.obj).onDestroy(viewRef.get());
                    break;
                case 4:
                    ((com.baidu.navisdk.module.routeresult.interfaces.IBaseView.OnExtraListener) msg.obj).onExtra(viewRef.get());
                    break;
                default:
                    break;
            }
        }

    }
}
