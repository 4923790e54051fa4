package com.baidu.navisdk.util.worker.loop;

import android.os.Looper;

import com.baidu.navisdk.comapi.base.MessageHandler;

/**
 * A message handler on the main looper; the name tells the handlers apart in logs.
 */
public class LoopHandler extends MessageHandler {

    private final String name;

    public LoopHandler() {
        this("LoopHandler");
    }

    public LoopHandler(String name) {
        // Bound to the main looper whatever thread constructs it, so messages are handled on the
        // main thread.
        super(Looper.getMainLooper());
        this.name = name;
    }

    @Override
    public String toString() {
        // The hash tells apart handlers that share a name.
        return name + "@" + Integer.toHexString(hashCode());
    }
}
