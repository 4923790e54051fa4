package com.baidu.navisdk.vi;

import com.baidu.navisdk.comapi.base.MessageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native engine's message registry: the engine stand-ins post their messages
 * here, and each registered handler that observes a message's what gets it on its own looper.
 */
public final class MessageRegistry {
    private static final List<MessageHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private MessageRegistry() {
    }

    public static void registerMessageHandler(MessageHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void post(int what, int arg1, int arg2) {
        for (MessageHandler handler : HANDLERS) {
            if (handler.isObserving(what)) {
                handler.obtainMessage(what, arg1, arg2).sendToTarget();
            }
        }
    }
}
