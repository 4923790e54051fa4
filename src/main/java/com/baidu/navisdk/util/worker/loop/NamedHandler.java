package com.baidu.navisdk.util.worker.loop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A main-thread handler with a name (for logs) that hands each message to onMessage. */
public abstract class NamedHandler extends Handler {

    private final String name;

    public NamedHandler(String name) {
        // Bound to the main looper whatever thread constructs it, so onMessage always runs on the
        // main thread.
        super(Looper.getMainLooper());
        this.name = name;
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    public abstract void onMessage(Message msg);

    @Override
    public String toString() {
        // Just the name, so handlers with one name look alike in logs.
        return name;
    }
}
