/*
 * Runs tasks on the main thread after a delay, keyed by a tag. Posting under a tag first removes
 * every pending task and message posted with that tag.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 语音场景的延时任务，在主线程执行；同一标签的新任务替换尚未执行的旧任务
 */
public class XDVoiceTaskScheduler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private XDVoiceTaskScheduler() {
    }

    public static void postDelayed(String tag, Runnable task, long delayMillis) {
        HANDLER.removeCallbacksAndMessages(tag);
        HANDLER.postAtTime(task, tag, SystemClock.uptimeMillis() + delayMillis);
    }
}
