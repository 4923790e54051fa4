/*
 * One hit of MainApi.mainSearch, whose type picks gas stations, toll stations or service areas. It
 * holds every field of OilStation, FeeStation and ServiceArea together, so fields of another type
 * may stay null or 0. It is Serializable, so it fits into Intent extras.
 */
package com.ralvelio.trafficmanager.data.entity;

import java.io.Serializable;

public class MainSearchModel implements Serializable {

    private String name;
    private String phone;
    private String img;
    private String position;
    private String oilTypes;
    private String address;
    private String serviceItem;
    private double lat;
    private double lng;
    /**
     * Counts that are used by toll stations; an absent value leaves Java's default of 0.
     */
    private int mtcEntryNum;
    private int mtcExitNum;
    private int etcEntryNum;
    private int etcExitNum;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }

    public String getPosition() {
        return position;
    }

    public String getOilTypes() {
        return oilTypes;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceItem() {
        return serviceItem;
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
