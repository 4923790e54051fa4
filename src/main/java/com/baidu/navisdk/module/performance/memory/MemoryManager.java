/*
 * Asks FrameworkHelper to release memory every five minutes while monitoring is on. start() clears
 * any pending 701 message and schedules one. Each handled 701 releases memory and then schedules
 * the next one, so only one timer chain exists at a time. releaseEnabled gates both the release
 * and the scheduling, so clearing it ends the chain after the next pending message.
 */
package com.baidu.navisdk.module.performance.memory;

import android.os.Handler;
import android.os.Message;

import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.util.worker.loop.NamedHandler;

/**
 * 内存管理
 */
public class MemoryManager {

    private static volatile MemoryManager instance;

    public static MemoryManager getInstance() {
        if (instance == null) {
            synchronized (MemoryManager.class) {
                if (instance == null) {
                    instance = new MemoryManager();
                }
            }
        }
        return instance;
    }

    private boolean monitoring = false;

    /**
     * 是否允许内存回收
     */
    public boolean releaseEnabled = true;

    /**
     * Removing pending messages first keeps repeated start() calls from stacking several timers.
     */
    public synchronized void start() {
        monitoring = true;
        handler.removeMessages(701);
        scheduleRelease();
    }

    public synchronized void stop() {
        monitoring = false;
        // Removing pending 701 messages stops the cycle; the monitoring flag, checked under the
        // same lock when scheduling, also stops a message already being handled from rescheduling.
        handler.removeMessages(701);
    }

    private Handler handler = new NamedHandler("BNMemoryManager") {
        @Override
        public void onMessage(Message msg) {
            if (msg.what == 701) {
                if (monitoring) {
                    releaseMemory();
                    scheduleRelease();
                }
            }
        }
    };

    private void releaseMemory() {
        // releaseEnabled is a public field read without the lock, so a change takes effect on the
        // next message.
        if (releaseEnabled) {
            FrameworkHelper.releaseMemory();
        }
    }

    /**
     * The delay is 5 * 60 * 1000 = 300000 ms. The method is synchronized so that the monitoring
     * check and the send cannot interleave with stop().
     */
    private synchronized void scheduleRelease() {
        if (releaseEnabled && monitoring) {
            handler.sendEmptyMessageDelayed(701, 5 * 60 * 1000);
        }
    }

}
