/*
 * Read-only video entry: a name, a source string and a lat/lng pair stored as doubles. There are
 * no setters or constructor arguments, so every field keeps its default until it is filled from
 * outside.
 */
package com.ralvelio.trafficmanager.data.entity;

public class Video {

    private String name;
    private String source;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
