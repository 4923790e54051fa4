/* Stand-in for the navigation facade's guidance screen part: the view for the route last planned. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;

public interface IBNRouteGuideManager {

    /** The guidance view for the route last planned; null when no route was planned. */
    View onCreate(Activity activity);

    void onDestroy();
}
