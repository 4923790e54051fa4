package com.baidu.baidunavis.maplayer;

import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

/** Stand-in for an item of the map's bubble overlay: where it stands. */
public class BubbleOverlayItem {
    private final GeoPoint2 point;

    public BubbleOverlayItem(GeoPoint2 point) {
        this.point = point;
    }

    public GeoPoint2 getPoint() {
        return point;
    }
}
