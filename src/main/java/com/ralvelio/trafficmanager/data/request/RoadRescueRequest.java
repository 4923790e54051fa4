/*
 * Rescue report body with an int event type id, zhiZhuNum, description, contact phone and address
 * text. It also carries the event position as two doubles. Every field is set once by the
 * constructor and there are no getters.
 */
package com.ralvelio.trafficmanager.data.request;

public class RoadRescueRequest {

    private int eventTypeId;
    private String zhiZhuNum;
    private String desc;
    private String linkPhone;
    private String eventAddress;
    /**
     * Latitude comes before longitude, matching the constructor's parameter order.
     */
    private double eventLatitude;
    private double eventLongitude;

    public RoadRescueRequest(int eventTypeId, String zhiZhuNum, String desc, String linkPhone, String eventAddress, double eventLatitude, double eventLongitude) {
        this.eventTypeId = eventTypeId;
        this.zhiZhuNum = zhiZhuNum;
        this.desc = desc;
        this.linkPhone = linkPhone;
        this.eventAddress = eventAddress;
        this.eventLatitude = eventLatitude;
        this.eventLongitude = eventLongitude;
    }
}
