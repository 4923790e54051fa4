package com.baidu.navisdk.module.routeresult.interfaces;

import com.baidu.mapframework.widget.PageScrollStatus;

/**
 * The outer sliding panel that a card list hands its gestures to.
 */
public interface ScrollCallback {
    PageScrollStatus getPageScrollStatus();

    /**
     * Consulted only while the page is neither TOP nor NULL; true makes the list give up the
     * touch.
     */
    boolean shouldInterceptScroll();

    void onNestedScrollAccepted(int axes);

    /**
     * True while the list scrolls itself, false when it hands the gesture over or the finger
     * lifts.
     */
    void setListScrolling(boolean scrolling);
}
