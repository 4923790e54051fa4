package com.baidu.navisdk.module.longdistance;

import com.baidu.navisdk.model.datastruct.MeteorsAllRoute;

/** Told each time the route's weather and hazards change; null when there are none. */
public interface DataChangeListener {
    /**
     * meteors may be null; check before reading.
     */
    void onRouteMeteorsChanged(MeteorsAllRoute meteors);
}
