package com.ralvelio.trafficmanager.data.request;

/**
 * imgs holds the uploaded image paths joined by "|" ("" for none), address the place in words.
 */
public class SubmitRoadRequest {

    private String type;
    private int tag;
    private String content;
    private String imgs;
    private String address;
    private double lat;
    private double lng;

    /**
     * Latitude comes before longitude; imgs must be the paths that updatePlan returned, joined by
     * "|".
     */
    public SubmitRoadRequest(String type, int tag, String content, String imgs, String address, double lat, double lng) {
        this.type = type;
        this.tag = tag;
        this.content = content;
        this.imgs = imgs;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }
}
