/*
 * The full record of one service area from FacilityApi.getServiceDetail, fetched with a
 * ServiceAreaListBean id.
 */
package com.ralvelio.trafficmanager.data.entity;

/**
 * largeImgs holds the image paths joined by "|".
 */
public class ServiceDetail {

    private String name;
    private String img;
    private String phone;
    private String position;
    private String serviceItem;
    /**
     * For "a.png|b.png", a split on the escaped pipe gives two paths; String.split treats an
     * unescaped pipe as regex alternation.
     */
    private String largeImgs;
    private String remark;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public String getServiceItem() {
        return serviceItem;
    }

    public String getLargeImgs() {
        return largeImgs;
    }

    public String getRemark() {
        return remark;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
