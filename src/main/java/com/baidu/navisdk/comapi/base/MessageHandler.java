package com.baidu.navisdk.comapi.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * A handler for engine messages: careAbout() names the message codes it wants through observe(),
 * and a dispatcher delivers those codes to it, where they arrive in onMessage().
 */
public class MessageHandler extends Handler {

    private final Set<Integer> observed = new HashSet<>();
    private boolean caredAbout = false;

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    public void onMessage(Message msg) {
    }

    /**
     * Calls observe() for each message code this handler wants.
     */
    public void careAbout() {
    }

    public void observe(int what) {
        synchronized (observed) {
            observed.add(what);
        }
    }

    /**
     * The codes are collected from careAbout() on the first call.
     */
    public boolean isObserving(int what) {
        synchronized (observed) {
            // careAbout runs once and under the lock, so the codes it observes are in the set
            // before the first lookup; observe takes the same lock again from inside it.
            if (!caredAbout) {
                caredAbout = true;
                careAbout();
            }
            return observed.contains(what);
        }
    }
}
