/*
 * Answers questions about the active network from ConnectivityManager. Every check returns false
 * when the context, the service or the active network is missing.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. Types are ConnectivityManager's: 0 mobile, 1 wifi.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available means the network could be used, which is weaker than connected.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the active network is of this type.
     */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        // Matches the type only, so a wifi network that is still connecting counts.
        // isConnectedType also requires a live connection.
        return info != null && info.getType() == type;
    }

    /**
     * Whether the active network is of this type and connected.
     */
    public static boolean isConnectedType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == type && info.isConnected();
    }
}
