package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanSession;
import com.baidu.navisdk.comapi.routeplan.v2.RouteRequest;

/**
 * Stand-in for the navigation engine's route planner (native, not available here). It plans
 * nothing: it keeps the last request as the current session, the entry it is given, and the
 * blocked states the route is given through the setters.
 */
public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    private int routePlanEntry;
    private RoutePlanSession currentSession;
    private boolean chargingBlocked;
    private boolean trafficRouteBlocked;

    private BNRoutePlaner() {
    }

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public void setRoutePlanEntry(int entry) {
        routePlanEntry = entry;
    }

    public int getRoutePlanEntry() {
        return routePlanEntry;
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
        return trafficRouteBlocked;
    }

    public void setTrafficRouteBlocked(boolean blocked) {
        trafficRouteBlocked = blocked;
    }
}
