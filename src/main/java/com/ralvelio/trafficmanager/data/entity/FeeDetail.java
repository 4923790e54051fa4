/*
 * The full record of one toll station from FacilityApi.getFeeDetail. FeeStation carries the same
 * fields without largeImgs and remark.
 */
package com.ralvelio.trafficmanager.data.entity;

/**
 * largeImgs holds the image paths joined by "|".
 */
public class FeeDetail {

    private String name;
    private String img;
    private String phone;
    private String address;
    /**
     * For "a.png|b.png", splitting on the pipe gives two paths. With String.split the pipe must be
     * escaped, because split takes a regex.
     */
    private String largeImgs;
    private String remark;
    /**
     * Numeric coordinates, unlike the text lat and lng of RealRoadCondition.
     */
    private double lat;
    private double lng;
    /**
     * Entry and exit counts split between MTC and ETC; an absent value leaves Java's default of 0.
     */
    private int mtcEntryNum;
    private int mtcExitNum;
    private int etcEntryNum;
    private int etcExitNum;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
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

    public int getMtcEntryNum() {
        return mtcEntryNum;
    }

    public int getMtcExitNum() {
        return mtcExitNum;
    }

    public int getEtcEntryNum() {
        return etcEntryNum;
    }

    public int getEtcExitNum() {
        return etcExitNum;
    }
}
