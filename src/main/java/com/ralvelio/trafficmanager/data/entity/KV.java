/*
 * A label to show paired with its int value, as listed by submit/tags.
 */
package com.ralvelio.trafficmanager.data.entity;

public class KV {

    private String label;
    private int value;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
