package com.baidu.navisdk.framework.message;

/**
 * The event bus of the navigation parts: listeners register for event classes and get every
 * posted event of those classes (or their subclasses) on the main thread.
 */
public interface MessageCenter {

    static MessageCenter getInstance() {
        return MessageCenterImpl.getInstance();
    }

    /**
     * The types are added to any the listener already has; registering again never removes one.
     */
    void register(MessageListener listener, Class<?> eventType, Class<?>... moreTypes);

    void registerListener(MessageListener listener, Class<?> eventType);

    void post(Object event);

    /**
     * A listener implements either method: the bus calls onEvent, which hands on to onMessage.
     */
    interface MessageListener {
        default void onEvent(Object event) {
            // Overriding onEvent bypasses onMessage, so a listener should override only one of the
            // two.
            onMessage(event);
        }

        default void onMessage(Object message) {
        }
    }
}
