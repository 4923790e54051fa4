/*
 * Stand-in for the push service's client (an outside service, not rebuilt). init() registers the device under a
 * generated registration id; the alias is set and deleted in memory. Pushes reach the app as the broadcasts that
 * its receiver handles (cn.jpush.android.intent.*), sent by whoever plays the server.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    private static String sRegistrationId;
    private static String sAlias;

    /**
     * This stub does nothing here; the real JPush turns on its debug logging.
     */
    public static void setDebugMode(boolean debugMode) {
    }

    public static synchronized void init(Context context) {
        if (sRegistrationId == null) {
            sRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }
}
