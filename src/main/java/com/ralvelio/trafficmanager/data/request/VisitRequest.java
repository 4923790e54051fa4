/*
 * Body with a single type string, set at construction.
 */
package com.ralvelio.trafficmanager.data.request;

public class VisitRequest {

    private String type;

    public VisitRequest(String type) {
        this.type = type;
    }
}
