/*
 * A report that trip/roadCondition returns within a RoadConditionResponse page. Its coordinates
 * are numeric, while type and tag come as text.
 */
package com.ralvelio.trafficmanager.data.entity;

/**
 * One road report sent by a user; imgs holds the uploaded image paths joined by "|" ("" for none).
 */
public class RoadConditionItem {

    private int id;
    private String type;
    private String tag;
    private String content;
    /**
     * For "x.png|y.png", a split on the escaped pipe gives two paths. Splitting "" still yields
     * one empty element, so check for empty first.
     */
    private String imgs;
    private String address;
    private String createTime;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public String getImgs() {
        return imgs;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
