/*
 * One maintenance record from TripApi.getRoadMaintainList: the same data as RoadConserve plus
 * measures. It is Serializable, so it fits into Intent extras.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

public class RoadMaintain implements Serializable {

    private String summary;
    private String content;
    private String measures;
    private String createTime;

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getMeasures() {
        return measures;
    }

    public String getCreateTime() {
        return createTime;
    }
}
