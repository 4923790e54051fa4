package com.baidu.nplatform.comapi.basestruct;

/** Stand-in for the map engine's point in degrees times 1e5 (x = longitude, y = latitude): keeps the two values. */
public class GeoPoint {
    private final int longitude;
    private final int latitude;

    public GeoPoint(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }
}
