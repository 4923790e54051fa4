package com.baidu.navisdk.vi;

import com.baidu.navisdk.comapi.base.MessageHandler;

/**
 * Stand-in for the engine's message registry, the name the voice manager registers under: the
 * same message pump as MessageDispatcher.
 */
public final class MessageRegistry {
    private MessageRegistry() {
    }

    public static void registerMessageHandler(MessageHandler handler) {
        MessageDispatcher.register(handler);
    }
}
