package com.baidu.navisdk.module.routeresult;

import android.app.Activity;

/**
 * The route result page: the activity it is shown in.
 */
public class RouteResultModule {
    private static final RouteResultModule INSTANCE = new RouteResultModule();
    private Activity activity;

    public static RouteResultModule getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The activity stays referenced until set again; getActivity returns null until then.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
