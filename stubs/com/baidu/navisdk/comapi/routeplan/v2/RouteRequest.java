package com.baidu.navisdk.comapi.routeplan.v2;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/** Stand-in for the route planner's request (the planner itself is native): the nodes and plan options. */
public class RouteRequest {
    public RoutePlanNode startNode;
    public RoutePlanNode endNode;
    public int planType;
    public int policy;
    public int extra;
}
