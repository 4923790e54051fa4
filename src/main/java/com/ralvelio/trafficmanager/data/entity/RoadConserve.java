/*
 * One maintenance record as read by TripApi.getRoadMaintain: its summary, content and creation
 * time. RoadMaintain reads the same records together with measures.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

public class RoadConserve implements Serializable {

    private String summary;
    private String content;
    private String createTime;

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
