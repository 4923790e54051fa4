/*
 * Tracks destroyed objects through weak references. Each watch call first drops those already
 * collected and logs each one still reachable, then adds the new object. As a result, an object is
 * reported only by a later call.
 */
package com.baidu.navisdk.util.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps weak references to destroyed pages and logs those still alive at the next watch. */
public final class DestroyWatcher {
    private static final List<WeakReference<Object>> WATCHED = new ArrayList<>();

    private DestroyWatcher() {
    }

    public static synchronized void watch(Object destroyed) {
        for (Iterator<WeakReference<Object>> it = WATCHED.iterator(); it.hasNext(); ) {
            Object alive = it.next().get();
            if (alive == null) {
                it.remove();
            } else {
                LogUtil.e("DestroyWatcher", "still alive after destroy: " + alive);
            }
        }
        WATCHED.add(new WeakReference<>(destroyed));
    }
}
