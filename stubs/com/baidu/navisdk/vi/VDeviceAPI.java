package com.baidu.navisdk.vi;

import android.os.Build;

/** Stand-in for the engine's device API: the OS version and the phone model. */
public final class VDeviceAPI {
    private VDeviceAPI() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }
}
