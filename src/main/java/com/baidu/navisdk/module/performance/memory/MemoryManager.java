package com.baidu.navisdk.module.performance.memory;

import android.os.Handler;
import android.os.Message;

import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.util.worker.loop.NamedHandler;

/**
 * 内存管理
 */
public class MemoryManager {

    private static MemoryManager instance;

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
     * Starts a repeating release cycle; the first release happens one interval after start, not
     * immediately.
     */
    public void start() {
        monitoring = true;
        scheduleRelease();
    }

    public void stop() {
        monitoring = false;
        // Removing pending 701 messages stops the cycle; the monitoring flag also stops a message
        // already being handled from rescheduling.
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
        if (releaseEnabled) {
            FrameworkHelper.releaseMemory();
        }
    }

    private void scheduleRelease() {
        if (releaseEnabled) {
            // Interval is 5 * 60 * 1000 = 300000 ms, five minutes. If releaseEnabled is false,
            // nothing is queued and the cycle ends until start is called again.
            handler.sendEmptyMessageDelayed(701, 5 * 60 * 1000);
        }
    }

}
