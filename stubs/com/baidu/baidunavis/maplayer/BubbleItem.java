package com.baidu.baidunavis.maplayer;

import android.view.View;

import com.baidu.navisdk.model.datastruct.MeteorInfo;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

/**
 * Stand-in for a bubble of the map layer: the view it shows (none for a point marker), where,
 * its anchor offsets, and the hazard it stands for.
 */
public class BubbleItem extends BubbleOverlayItem {
    private final View view;
    private final float offsetX;
    private boolean detail;
    private MeteorInfo meteorInfo;

    public BubbleItem(GeoPoint2 point, View view, float offsetX, float offsetY) {
        super(point);
        this.view = view;
        this.offsetX = offsetX;
    }

    public View getView() {
        return view;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public boolean isDetail() {
        return detail;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public MeteorInfo getMeteorInfo() {
        return meteorInfo;
    }

    public void setMeteorInfo(MeteorInfo meteorInfo) {
        this.meteorInfo = meteorInfo;
    }
}
