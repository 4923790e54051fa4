/*
 * A rescue type from MainApi.getRescueType: a label to show with its int value.
 */
package com.ralvelio.trafficmanager.data.entity;

public class RoadRescue {

    private String label;
    private int value;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
