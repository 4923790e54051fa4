package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanSession;
import com.baidu.navisdk.comapi.routeplan.v2.RouteRequest;

/**
 * Stand-in for the navigation engine's route planner (native, not available here). It plans
 * nothing: it keeps the last request as the current session and the charging block it is given;
 * no traffic route is blocked.
 */
public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    private RoutePlanSession currentSession;
    private boolean chargingBlocked;

    private BNRoutePlaner() {
    }

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public void setRoutePlanEntry(int entry) {
    }

    /** Returns 0 when the request is taken, 1 when there is none. */
    public synchronized int routePlan(RouteRequest request) {
        if (request == null) {
            return 1;
        }
        currentSession = new RoutePlanSession(request);
        return 0;
    }

    /** Null before any plan. */
    public synchronized RoutePlanSession getCurrentSession() {
        return currentSession;
    }

    public boolean isChargingBlocked() {
        return chargingBlocked;
    }

    public void setChargingBlocked(boolean blocked) {
        chargingBlocked = blocked;
    }

    public boolean isTrafficRouteBlocked() {
        return false;
    }
}
