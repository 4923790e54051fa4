package com.baidu.navisdk.module.routeresult.model;

/**
 * CardRecyclerView subtracts this offset, converted to px, and the status bar height from the
 * screen height.
 */
public class RouteResultConstants {
    /**
     * Gap between the top of the screen (below the status bar) and the top of the card list, in dp.
     */
    public static final int CARD_TOP_OFFSET_DP = 80;
}
