package com.baidu.navisdk.util.common;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps weak references to tracked objects so that leaked views can be told from collected ones.
 */
public class ObjectTracker {
    /**
     * Weak keys, so tracking never keeps an object from being collected; synchronized for use from
     * any thread.
     */
    private static final Map<Object, Boolean> TRACKED = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

    public static void track(Object object) {
        if (object != null) {
            TRACKED.put(object, Boolean.TRUE);
        }
    }
}
