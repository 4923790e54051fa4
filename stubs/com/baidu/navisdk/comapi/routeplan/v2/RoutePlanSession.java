package com.baidu.navisdk.comapi.routeplan.v2;

/** Stand-in for the route planner's session of one plan: keeps the request it was made for. */
public class RoutePlanSession {
    private final RouteRequest request;

    public RoutePlanSession(RouteRequest request) {
        this.request = request;
    }

    public RouteRequest getRequest() {
        return request;
    }
}
