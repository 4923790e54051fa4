/*
 * One gas station from MainApi.searchOilStation. oilTypes and position are free text, while lat
 * and lng are numeric, unlike RealRoadCondition's text coordinates.
 */
package com.ralvelio.trafficmanager.data.entity;

public class OilStation {

    private String name;
    private String position;
    private String oilTypes;
    private String img;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getOilTypes() {
        return oilTypes;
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
}
