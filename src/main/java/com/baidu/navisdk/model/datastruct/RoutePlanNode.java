package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * A node of a route plan (start, via or end): its name, place id, position and where it came
 * from.
 */
public class RoutePlanNode {

    public String mName;
    public String mUID;
    private GeoPoint geoPoint;
    private int from;

    /**
     * Leaves the name, UID and point null and from at 0.
     */
    public RoutePlanNode() {
    }

    public String getName() {
        return mName;
    }

    public String getUID() {
        return mUID;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
