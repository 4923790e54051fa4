/*
 * Supplies the app's version name and a persistent random device id, both read through the shared
 * AppContext.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.baidu.navisdk.framework.AppContext;

import java.util.UUID;

/** The app's version and this device's id, as the servers are told them. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getSv() {
        Context context = AppContext.getInstance().getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Returns an empty string instead of null when the package has no version name or
            // cannot be found.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A random id made once and kept. */
    public static String getCuid() {
        SharedPreferences prefs = AppContext.getInstance().getContext()
                .getSharedPreferences("nsdk_device", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            // A UUID without dashes is 32 hex characters. It is kept under cuid in the nsdk_device
            // preferences so later calls return the same value.
            cuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
