package com.baidu.navisdk.module.yellowtips.model;

import android.util.SparseIntArray;

/**
 * Yellow-banner settings: how many tips may show, each tip type's config and duration, and the icon
 * of each icon position (a drawable id and an image URL, either may be missing).
 */
public class YellowBannerTipsModel {
    /**
     * One shared instance; a setter call changes the values every reader sees.
     */
    private static final YellowBannerTipsModel INSTANCE = new YellowBannerTipsModel();

    /**
     * Zero or below: not set.
     */
    public int maxTipCount;
    private final SparseIntArray typeConfigs = new SparseIntArray();
    private final SparseIntArray typeDurations = new SparseIntArray();
    private int[] iconResIds;
    private String[] iconUrls;

    public static YellowBannerTipsModel getInstance() {
        return INSTANCE;
    }

    /**
     * A type without settings has config 0 and duration 0.
     */
    public void setType(int type, int config, int duration) {
        // Setting a type again replaces both its config and its duration.
        typeConfigs.put(type, config);
        typeDurations.put(type, duration);
    }

    public int getTypeConfig(int type) {
        return typeConfigs.get(type, 0);
    }

    public int getTypeDuration(int type) {
        return typeDurations.get(type, 0);
    }

    public void setIcons(int[] resIds, String[] urls) {
        // Kept as given, not copied. Entries at the same index belong to the same icon position.
        iconResIds = resIds;
        iconUrls = urls;
    }

    public int[] getIconResIds() {
        return iconResIds;
    }

    public String[] getIconUrls() {
        return iconUrls;
    }
}
