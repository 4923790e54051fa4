/*
 * Null-safe string checks; isEmpty treats null and zero-length strings alike.
 */
package com.baidu.navisdk.util.common;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
