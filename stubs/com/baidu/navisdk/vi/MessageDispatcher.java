package com.baidu.navisdk.vi;

import com.baidu.navisdk.comapi.base.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the navigation engine's message pump (the engine is not here): it keeps the
 * registered handlers and hands each message sent through it to those that observe its what.
 */
public class MessageDispatcher {

    private static final List<MessageHandler> HANDLERS = new ArrayList<>();

    public static synchronized void register(MessageHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static synchronized void unregister(MessageHandler handler) {
        HANDLERS.remove(handler);
    }

    /** What the engine does when it sends a message: each observing handler gets it on its thread. */
    public static synchronized void dispatchMessage(int what, int arg1, int arg2, Object obj) {
        for (MessageHandler handler : HANDLERS) {
            if (handler.isObserving(what)) {
                handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
            }
        }
    }
}
