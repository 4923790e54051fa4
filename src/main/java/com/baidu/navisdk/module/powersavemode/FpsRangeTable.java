/*
 * Maps battery-level ranges to frame rates. The table is loaded from a Bundle of engine config and
 * queried per level, with 0 returned when no range applies.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.Bundle;

public class FpsRangeTable {
    private boolean enabled = false;
    private FpsRange[] ranges = null;

    static class FpsRange {
        int maxLevel = 0;
        int minLevel = 0;
        int fps = 0;
    }


    public void parseConfig(Bundle bundle) {
        // The switch is read as an int, while item_size and the per-item values are read as
        // doubles and truncated. Keys are prefixed by index, for example "0_brange_max".
        enabled = bundle.getInt("switch", 0) == 1;
        int size = (int) bundle.getDouble("item_size", 0);
        // A size below 1 disables the table even when the switch is on. An earlier ranges array is
        // then kept but not consulted, because getFpsForLevel returns 0 while the table is
        // disabled.
        if (size < 1) {
            enabled = false;
        }

        if (enabled) {
            ranges = new FpsRange[size];
            for (int i = 0; i < size; ++i) {
                ranges[i] = new FpsRange();
                ranges[i].maxLevel = (int) bundle.getDouble(i + "_brange_max", 0);
                ranges[i].minLevel = (int) bundle.getDouble(i + "_brange_min", 0);
                ranges[i].fps = (int) bundle.getDouble(i + "_brange_fps", 0);
            }
        }
    }

    public int getFpsForLevel(int batteryLevel) {
        if (ranges == null) {
            return 0;
        }

        if (!enabled) {
            return 0;
        }

        if (batteryLevel < 0) {
            return 0;
        }

        // Both bounds are inclusive and ranges are tried in order, so the first match wins on
        // overlap. Example: with {min 0, max 30, fps 20} only, level 30 gives 20 and level 31
        // gives 0.
        for (FpsRange info : ranges) {
            if (info != null && info.maxLevel >= batteryLevel && info.minLevel <= batteryLevel) {
                return info.fps;
            }
        }

        return 0;
    }
}
