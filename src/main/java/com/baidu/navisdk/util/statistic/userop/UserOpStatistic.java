/*
 * Formats each user operation as one comma-separated line stamped with the current time and writes
 * it to the error log; addOp and recordOp are extra entry points that all end in add.
 */
package com.baidu.navisdk.util.statistic.userop;

import com.baidu.navisdk.util.common.LogUtil;

/**
 * Records user operations (an op id with up to three values) to the log, one line each.
 */
public class UserOpStatistic {

    private static final String TAG = "UserOpStatistic";

    private static final UserOpStatistic INSTANCE = new UserOpStatistic();

    private UserOpStatistic() {
    }

    public static UserOpStatistic getInstance() {
        return INSTANCE;
    }

    public void addOp(String op) {
        add(op, null, null, null);
    }

    public void addOp(String op, String value1, String value2, String value3) {
        add(op, value1, value2, value3);
    }

    public void recordOp(String op, String value1, String value2, String value3) {
        add(op, value1, value2, value3);
    }

    public void add(String op, String value1, String value2, String value3) {
        // A missing value becomes an empty field and keeps its position, so op "a" with only
        // value1 "x" gives "<millis>,a,x,,".
        String record = System.currentTimeMillis() + "," + op + "," + orEmpty(value1) + "," + orEmpty(value2)
                + "," + orEmpty(value3);
        LogUtil.e(TAG, record);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
