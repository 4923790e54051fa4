/*
 * Gives a wrapper over the SDK's private preference file, built from the application context and
 * cached in a static field, with reads done through getInt.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The navigation SDK's own preference values.
 */
public class PreferenceUtils {
    public static final String PREFS_NAME = "navi_preferences";
    private static PreferenceUtils instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PreferenceUtils(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        // The instance is rebuilt whenever the caller's application context is not the same object
        // as the cached one, so the wrapper returned is bound to the caller's current application
        // context.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
