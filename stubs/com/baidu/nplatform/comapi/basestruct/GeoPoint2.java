package com.baidu.nplatform.comapi.basestruct;

/** Stand-in for the map engine's point in map (Mercator) coordinates: keeps the two values. */
public class GeoPoint2 {
    private final int longitude;
    private final int latitude;

    public GeoPoint2(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public boolean isSamePoint(GeoPoint2 other) {
        return other != null && other.longitude == longitude && other.latitude == latitude;
    }
}
