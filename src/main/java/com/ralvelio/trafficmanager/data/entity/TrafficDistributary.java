/*
 * Read-only holder for the string values cName and cPhoto, with getters and no setters.
 */
package com.ralvelio.trafficmanager.data.entity;

public class TrafficDistributary {

    private String cName;
    private String cPhoto;

    public String getCName() {
        return cName;
    }

    public String getCPhoto() {
        return cPhoto;
    }
}
