/*
 * Bottom-panel card list that decides, together with a ScrollCallback, whether a vertical drag
 * scrolls the list or is handed to the page around it. trackTouch keeps the raw finger movement
 * between move events. onTouchEvent uses that movement and the list's top position to set
 * atTopEdge, report the accepted nested-scroll axis and mark whether the list is scrolling.
 * onInterceptTouchEvent reports the axis again from the last atTopEdge value. onMeasure ignores
 * the height spec and fixes the height to the screen height minus a top offset and the status bar.
 */
package com.baidu.navisdk.module.routeresult.view.panel.bottom.bottompanel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapframework.widget.PageScrollStatus;
import com.baidu.navisdk.module.routeresult.interfaces.ScrollCallback;
import com.baidu.navisdk.module.routeresult.model.RouteResultConstants;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;

/**
 * 卡片视图.
 */
public class CardRecyclerView extends RecyclerView {

    /**
     * Written by onTouchEvent and read by onInterceptTouchEvent at the start of the next event
     * sequence.
     */
    private boolean atTopEdge = false;
    private GestureDetector gestureDetector;
    private ScrollCallback scrollCallback;

    /**
     * Raw-pixel movement since the previous move event; a positive deltaY means the finger moved
     * down the screen.
     */
    private double deltaX, deltaY;
    private double lastRawX, lastRawY;

    public CardRecyclerView(Context context) {
        this(context, null);
    }

    public CardRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int realHeightPx;
        // Uses the visible height when the navigation bar shows, otherwise the full physical
        // height, so the card area always ends at the usable screen bottom.
        boolean isNavBarShow = ScreenUtil.getInstance().isNavibarShown();
        if (isNavBarShow) {
            realHeightPx = ScreenUtil.getInstance().getHeightPixels();
        } else {
            realHeightPx = ScreenUtil.getInstance().getAbsoluteHeight();
        }
        int mContentHeight = realHeightPx - ScreenUtil.getInstance().dip2px(RouteResultConstants.CARD_TOP_OFFSET_DP)
                - ScreenUtil.getInstance().getStatusBarHeight(com.baidu.navisdk.module.routeresult.RouteResultModule.getInstance().getActivity());
        this.setMeasuredDimension(getMeasuredWidth(), mContentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a callback, touches behave like a plain RecyclerView.
        if (scrollCallback == null) {
            return super.onTouchEvent(e);
        }
        this.trackTouch(e);
        // While the page is neither at TOP nor NULL and the callback asks to intercept, returning
        // false leaves the drag to the enclosing page.
        if (scrollCallback.getPageScrollStatus() != PageScrollStatus.TOP
                && scrollCallback.getPageScrollStatus() != PageScrollStatus.NULL
                && scrollCallback.shouldInterceptScroll()) {
            return false;
        }
        // The first child's top equal to 0 at adapter position 0 means the list is scrolled fully
        // to its start.
        int top = getChildAt(0) == null ? 0 : getChildAt(0).getTop();
        int topPosition = getFirstVisiblePosition();

        // Example: rawY goes from 500 to 512, giving deltaY 12, so at the list start the pull-down
        // goes to the page. On ACTION_DOWN deltaY is 0, so the else branch runs and the list takes
        // the gesture.
        if ((top == 0) && (topPosition == 0) && (deltaY > 0)) { //滑到顶部，并且向下滑动
            this.atTopEdge = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scrollCallback.onNestedScrollAccepted(ViewCompat.SCROLL_AXIS_NONE);
            }
            scrollCallback.setListScrolling(false);

            return false;

        } else {
            this.atTopEdge = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scrollCallback.onNestedScrollAccepted(ViewCompat.SCROLL_AXIS_VERTICAL);
            }
            scrollCallback.setListScrolling(true);
            // On release the list-scrolling flag is cleared again in the same event, because
            // trackTouch has already zeroed the deltas.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                scrollCallback.setListScrolling(false);
            }
            super.onTouchEvent(e);
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Any exception from the callback is logged so interception still reaches trackTouch and
        // the superclass.
        try {
            if (this.atTopEdge) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrollCallback.onNestedScrollAccepted(ViewCompat.SCROLL_AXIS_NONE);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrollCallback.onNestedScrollAccepted(ViewCompat.SCROLL_AXIS_VERTICAL);
                }
            }
        } catch (Exception exception) {
            LogUtil.e("CardRecyclerView", "onInterceptTouchEvent --> onNestedScrollAccepted exception = " + exception);
        }
        this.trackTouch(e);
        return super.onInterceptTouchEvent(e);
    }

    private void initGesture() {
        this.gestureDetector = new GestureDetector(this.getContext(), new ScrollDetector());
    }

    public void setScrollCallback(ScrollCallback scrollCallBack) {
        this.scrollCallback = scrollCallBack;
    }

    /**
     * Returns 0 for other layout managers, leaving the top check to rely only on the first child's
     * top.
     */
    private int getFirstVisiblePosition() {
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            return linearManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    class ScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.e("CardRecyclerView", "YScrollDetector --> distanceY = " + distanceY);
            // GestureDetector gives distanceY as previous minus current, so a negative value, and
            // a true result, means a downward drag.
            return distanceY < 0;
        }
    }

    /**
     * getAction is not masked, so secondary-pointer events carry index bits, fall into the default
     * branch and reset the tracking.
     */
    private void trackTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                deltaX = 0.0;
                deltaY = 0.0;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = ev.getRawX() - lastRawX;
                deltaY = ev.getRawY() - lastRawY;
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                deltaX = 0.0;
                deltaY = 0.0;
                lastRawX = 0.0;
                lastRawY = 0.0;
                break;
        }
    }
}
