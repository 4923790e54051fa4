/*
 * Stand-in for the Weibo SDK entry (a sign-in/share service, not rebuilt): whether the Weibo client is installed is
 * asked of the package manager.
 */
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static final String CLIENT_PACKAGE = "com.sina.weibo";

    /**
     * Empty here; the Weibo SDK keeps authInfo for its later sign-in and share calls.
     */
    public static void install(Context context, AuthInfo authInfo) {
    }

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
