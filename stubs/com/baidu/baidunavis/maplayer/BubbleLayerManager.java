package com.baidu.baidunavis.maplayer;

import java.util.ArrayList;

/** Stand-in for the map's bubble layer (the renderer is not here): keeps the bubbles it is given (taps never come). */
public class BubbleLayerManager {

    private static final BubbleLayerManager INSTANCE = new BubbleLayerManager();

    private final ArrayList<BubbleItem> items = new ArrayList<>();

    public static BubbleLayerManager getInstance() {
        return INSTANCE;
    }

    /** Replaces every bubble by the given ones. */
    public synchronized void updateBubbles(ArrayList<BubbleItem> bubbles, BubbleTapListener tapListener, boolean animate) {
        items.clear();
        if (bubbles != null) {
            items.addAll(bubbles);
        }
    }

    public synchronized void clearBubbles() {
        items.clear();
    }

    public synchronized boolean hasBubbles() {
        return !items.isEmpty();
    }

    public synchronized BubbleOverlayItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
