/* Stand-in for the map SDK's initializer: takes the context and the coordinate type; nothing reads them back. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
