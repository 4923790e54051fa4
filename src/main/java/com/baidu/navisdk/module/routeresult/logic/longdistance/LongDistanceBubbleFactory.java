package com.baidu.navisdk.module.routeresult.logic.longdistance;

import android.view.View;

import com.baidu.baidunavis.maplayer.BubbleItem;
import com.baidu.navisdk.module.longdistance.MeteorBubbleView;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

/**
 * Makes the map bubbles of the route weather. Offsets are anchor fractions of the bubble: a small
 * bubble stands beside its point (right: anchored at its left edge, left: at its right edge), a
 * detail bubble stands centred above it. Every pass type uses the same anchors.
 */
public class LongDistanceBubbleFactory {

    /** A marker on the point itself; style 1 is the current position. */
    public static BubbleItem createPointItem(int style, GeoPoint2 point) {
        // A null point gives null. The item has no view and is anchored at its centre (0.5, 0.5).
        return point == null ? null : new BubbleItem(point, null, 0.5f, 0.5f);
    }

    public static BubbleItem createBubbleItem(MeteorBubbleView view, GeoPoint2 point, boolean detail,
            float offsetX, float offsetY) {
        if (view == null || point == null) {
            return null;
        }
        // Measuring with no limits gives the bubble its natural size before the anchor fractions
        // are applied to it.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A null view or point returns null before this, so the item always has both.
        BubbleItem item = new BubbleItem(point, view, offsetX, offsetY);
        item.setDetail(detail);
        return item;
    }

    /**
     * For example, a small bubble gets (0, 1), its bottom-left corner on the point. A detail
     * bubble gets (0.5, 1), bottom centre.
     */
    public static float getRightOffsetX(int passType, boolean detail) {
        return detail ? 0.5f : 0f;
    }

    public static float getRightOffsetY(int passType, boolean detail) {
        return 1f;
    }

    /**
     * For example, a small bubble gets (1, 1), its bottom-right corner on the point.
     */
    public static float getLeftOffsetX(int passType, boolean detail) {
        return detail ? 0.5f : 1f;
    }

    public static float getLeftOffsetY(int passType, boolean detail) {
        return 1f;
    }
}
