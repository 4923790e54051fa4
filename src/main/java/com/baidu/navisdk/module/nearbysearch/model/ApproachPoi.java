/*
 * Fixed name and uid pair for one via point of a route, set only at construction.
 */
package com.baidu.navisdk.module.nearbysearch.model;

/**
 * 途经点
 */
public class ApproachPoi {

    private final String name;
    private final String uid;

    public ApproachPoi(String name, String uid) {
        this.name = name;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getUID() {
        return uid;
    }
}
