/*
 * One toll station in the lists from MainApi.searchFeeStation or FacilityApi.getFeeStation. It has
 * the same fields as FeeDetail without largeImgs and remark.
 */
package com.ralvelio.trafficmanager.data.entity;

public class FeeStation {

    private String name;
    private String address;
    private String phone;
    private String img;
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

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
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
