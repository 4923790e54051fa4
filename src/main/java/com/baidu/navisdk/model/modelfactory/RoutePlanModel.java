/*
 * Plain holder for the planned route's start and end nodes; both are null until set and are stored
 * as given, with no locking.
 */
package com.baidu.navisdk.model.modelfactory;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/**
 * 当前规划路线的起点与终点，由算路结果填入
 */
public class RoutePlanModel {

    private RoutePlanNode startNode;
    private RoutePlanNode endNode;

    public RoutePlanNode getStartNode() {
        return startNode;
    }

    public void setStartNode(RoutePlanNode startNode) {
        this.startNode = startNode;
    }

    public RoutePlanNode getEndNode() {
        return endNode;
    }

    public void setEndNode(RoutePlanNode endNode) {
        this.endNode = endNode;
    }
}
