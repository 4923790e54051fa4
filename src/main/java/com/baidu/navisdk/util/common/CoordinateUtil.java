/*
 * Projects a longitude and latitude given in 1e-5 degrees onto spherical Mercator metres with
 * equatorial radius 6378137 m, returned as rounded ints.
 */
package com.baidu.navisdk.util.common;

import android.os.Bundle;

public class CoordinateUtil {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Degrees times 1e5 to spherical Mercator metres, as ints "MCx" and "MCy".
     */
    public static Bundle convertToMc(int longitudeE5, int latitudeE5) {
        double lon = Math.toRadians(longitudeE5 / 100000.0);
        // Latitude is clamped to ±85 degrees because y grows without bound toward the poles.
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitudeE5 / 100000.0)));
        Bundle bundle = new Bundle();
        bundle.putInt("MCx", (int) Math.round(EARTH_RADIUS * lon));
        bundle.putInt("MCy", (int) Math.round(EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + lat / 2))));
        return bundle;
    }
}
