/*
 * Builds the map bubbles for the weather entries along a route and hands them to the shared bubble
 * layer in a single update. showMeteorBubbles turns each valid MeteorInfo into a MeteorBubbleView
 * wrapped in a BubbleItem, with right and left offsets alternating by list position. It marks the
 * entry lying on the current position as the detail bubble, appends that bubble last and puts a
 * point marker for the current position first. The other methods pass straight through to
 * BubbleLayerManager, which holds the bubble state.
 */
package com.baidu.navisdk.module.longdistance;

import android.content.Context;

import com.baidu.baidunavis.maplayer.BubbleItem;
import com.baidu.baidunavis.maplayer.BubbleLayerManager;
import com.baidu.baidunavis.maplayer.BubbleOverlayItem;
import com.baidu.baidunavis.maplayer.BubbleTapListener;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;
import com.baidu.navisdk.model.datastruct.MeteorInfo;
import com.baidu.navisdk.module.routeresult.logic.longdistance.LongDistanceBubbleFactory;
import com.baidu.navisdk.module.routeresult.logic.longdistance.LongDistanceRouteManager;

import java.util.ArrayList;

/**
 * 气泡管理类
 */
public class MeteorBubbleManager {

    /**
     * Passed unchanged to every offset lookup in LongDistanceBubbleFactory, for both right and
     * left bubbles.
     */
    private int passType = 4;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        private static final MeteorBubbleManager instance = new MeteorBubbleManager();
    }

    private MeteorBubbleManager() {}

    public static MeteorBubbleManager getInstance() {
        return InstanceHolder.instance;
    }

    public void showMeteorBubbles(Context context, ArrayList<MeteorInfo> meteorList,
                                  GeoPoint2 currentPosition, BubbleTapListener listener) {
        // A null or empty list still calls updateBubbles with an empty list, so bubbles from an
        // earlier call are replaced rather than left on the map.
        if (meteorList == null || meteorList.isEmpty()) {
            BubbleLayerManager.getInstance().updateBubbles(new ArrayList<BubbleItem>(), listener, false);
            return;
        }

        // 记录当前点的坐标
        if (currentPosition != null) {
            LongDistanceRouteManager.getInstance().currentPointStr = currentPosition.getLongitude() + "," + currentPosition.getLatitude();
        }

        BubbleItem currentItem = null;
        MeteorInfo currentInfo = null;
        ArrayList<BubbleItem> list = new ArrayList<>();
        // Index i also counts skipped invalid entries, so the side follows the position in
        // meteorList: entries 0 and 2 go right, entry 1 goes left, matching the background
        // MeteorBubbleView picks for the same index.
        for (int i = 0; i < meteorList.size(); i ++) {
            MeteorInfo meteorInfo = meteorList.get(i);
            if (!MeteorInfoUtils.isValid(meteorInfo)) {
                continue;
            }
            boolean isDetail = false;
            if (meteorInfo.cityInfo.point.isSamePoint(currentPosition)) {
                isDetail = true;
                BubbleItem currentBubblePointItem = LongDistanceBubbleFactory.createPointItem(1,
                        currentPosition);
                if (currentBubblePointItem != null) {
                    // Inserted at index 0 so the current-position marker precedes every bubble in
                    // the list.
                    list.add(0, currentBubblePointItem);
                }
            }
            MeteorBubbleView bubbleView = new MeteorBubbleView(context);
            bubbleView.showMeteorInfo(meteorInfo, isDetail, i);
            float offsetX;
            float offsetY;
            if (i % 2 == 0) {
                offsetX = LongDistanceBubbleFactory.getRightOffsetX(passType, isDetail);
                offsetY = LongDistanceBubbleFactory.getRightOffsetY(passType, isDetail);
            } else {
                offsetX = LongDistanceBubbleFactory.getLeftOffsetX(passType, isDetail);
                offsetY = LongDistanceBubbleFactory.getLeftOffsetY(passType, isDetail);
            }

            BubbleItem bubbleItem = LongDistanceBubbleFactory.createBubbleItem(bubbleView, meteorInfo.cityInfo.point,
                    isDetail, offsetX, offsetY);
            if (bubbleItem != null) {
                if (!isDetail) {
                    bubbleItem.setDetail(false);
                    bubbleItem.setMeteorInfo(meteorInfo);
                    list.add(bubbleItem);
                } else {
                    // Held back instead of added so it can be appended after all other bubbles; if
                    // several entries match the current position, only the last one's bubble is
                    // kept, though each adds a point marker.
                    currentItem = bubbleItem;
                    currentInfo = meteorInfo;
                }
            }
        }
        if (currentItem != null) {
            currentItem.setDetail(true);
            currentItem.setMeteorInfo(currentInfo);
            list.add(currentItem);
        }

        BubbleLayerManager.getInstance().updateBubbles(list, listener, false);
    }

    public void clearBubbles() {
        BubbleLayerManager.getInstance().clearBubbles();
    }

    public boolean hasBubbles() {
        return BubbleLayerManager.getInstance().hasBubbles();
    }

    public BubbleOverlayItem getItemAt(int position) {
        return BubbleLayerManager.getInstance().getItem(position);
    }
}
