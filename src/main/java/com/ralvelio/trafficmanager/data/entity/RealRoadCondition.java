package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

/**
 * One live road event. lat and lng come as text and are parsed where the map needs them.
 */
public class RealRoadCondition implements Serializable {

    private String summary;
    private String content;
    private String img;
    private String createTime;
    /**
     * Publisher name and organisation, as sent.
     */
    private String pubName;
    private String pubOrg;
    /**
     * Text, not double: Double.parseDouble throws on null or malformed values, so guard before
     * parsing.
     */
    private String lat;
    private String lng;

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPubName() {
        return pubName;
    }

    public String getPubOrg() {
        return pubOrg;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
