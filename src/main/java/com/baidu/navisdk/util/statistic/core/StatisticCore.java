package com.baidu.navisdk.util.statistic.core;

import com.baidu.navisdk.util.common.LogUtil;

/** Page event statistics (a key and the entry it came from), written to the log. */
public final class StatisticCore {
    private static final StatisticCore INSTANCE = new StatisticCore();

    public static StatisticCore getInstance() {
        return INSTANCE;
    }

    /**
     * Only writes the key and entry to the log under the tag StatisticCore.
     */
    public void record(String key, String from) {
        LogUtil.e("StatisticCore", "record " + key + " from " + from);
    }
}
