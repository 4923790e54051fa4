/*
 * One service area listed by MainApi.searchServiceArea or FacilityApi.getServiceArea. It has the
 * same fields as ServiceDetail without largeImgs and remark.
 */
package com.ralvelio.trafficmanager.data.entity;

public class ServiceArea {

    private String name;
    private String position;
    private String serviceItem;
    private String phone;
    private String img;
    /**
     * Numeric coordinates, unlike the text lat and lng of RealRoadCondition.
     */
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getServiceItem() {
        return serviceItem;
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
}
