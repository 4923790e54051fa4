package com.baidu.navisdk.module.yellowtips;

import com.baidu.navisdk.module.yellowtips.model.YellowTipsModel;

/**
 * Yellow-tip state shared by the route pages.
 */
public class YellowTipsManager {
    /**
     * Volatile, so a value set on one thread is seen by readers on another.
     */
    private static volatile boolean carLimitOpen;

    /**
     * Records whether the plate-limit preference is on.
     */
    public static void setCarLimitOpen(boolean open) {
        carLimitOpen = open;
    }

    /**
     * The tip's main text (HTML), "" when it has none.
     */
    public static String getTipsText(YellowTipsModel tipsModel) {
        if (tipsModel == null || tipsModel.getContent() == null) {
            return "";
        }
        return tipsModel.getContent();
    }
}
