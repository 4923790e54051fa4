package com.baidu.navisdk.util.common;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class CoordinateUtils {

    /** Degrees to a point of degrees times 1e5 (x longitude, y latitude). */
    public static GeoPoint toGeoPoint(double latitude, double longitude) {
        // The cast truncates toward zero: 116.404999 degrees gives 11640499.
        return new GeoPoint((int) (longitude * 100000), (int) (latitude * 100000));
    }
}
