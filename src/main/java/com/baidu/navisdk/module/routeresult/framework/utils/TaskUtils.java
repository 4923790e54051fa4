package com.baidu.navisdk.module.routeresult.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the route result page's tasks on the main thread, after the current one.
 */
public class TaskUtils {
    private static Handler mainHandler;

    /**
     * @param name names the task for readers of the code
     */
    public static synchronized void execute(String name, Runnable task) {
        // Created once, on first use, and bound to the main looper whichever thread calls.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Always posted, never run inline, even when called on the main thread.
        mainHandler.post(task);
    }
}
