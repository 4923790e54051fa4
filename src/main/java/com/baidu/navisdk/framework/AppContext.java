package com.baidu.navisdk.framework;

import android.content.Context;

/**
 * Holds the application context that the host hands in when it starts the navigation parts.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a static reference does
        // not hold a page alive; null clears it.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Null until the host has called init.
     */
    public Context getContext() {
        return context;
    }
}
