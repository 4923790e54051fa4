/*
 * Single enum instance holding the current route's via points; the setter stores the caller's list
 * reference as given.
 */
package com.baidu.navisdk.module.nearbysearch.model;

import java.util.List;

/**
 * 当前路线的途经点，按途经顺序；没有设置时为null
 */
public enum ApproachPoiManager {
    INSTANCE;

    private List<ApproachPoi> approachPoiList;

    public List<ApproachPoi> getApproachPoiList() {
        return approachPoiList;
    }

    public void setApproachPoiList(List<ApproachPoi> approachPoiList) {
        this.approachPoiList = approachPoiList;
    }
}
