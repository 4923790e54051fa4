package com.baidu.navisdk.module.routeresult.logic.longdistance;

/** Long-distance route state shared by the route weather parts. */
public class LongDistanceRouteManager {

    /**
     * Created at class load. currentPointStr starts as null and holds whatever was last written.
     */
    private static final LongDistanceRouteManager INSTANCE = new LongDistanceRouteManager();

    /** The current position as "longitude,latitude" (map coordinates). */
    public String currentPointStr;

    public static LongDistanceRouteManager getInstance() {
        return INSTANCE;
    }
}
