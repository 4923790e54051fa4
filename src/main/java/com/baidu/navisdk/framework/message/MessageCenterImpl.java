/*
 * Singleton event bus that maps each listener to the set of event classes it registered, with
 * every access synchronized on that map. post() runs dispatch on the main thread, directly when it
 * is already there and otherwise through a Handler bound to the main looper. dispatch collects the
 * matching listeners under the lock and calls them outside it, so a listener can register or
 * unregister during delivery.
 */
package com.baidu.navisdk.framework.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the listeners by the event classes they registered for. An event posted on the main
 * thread is delivered at once, one posted elsewhere is handed to the main thread.
 */
public class MessageCenterImpl implements MessageCenter {

    private static final MessageCenterImpl INSTANCE = new MessageCenterImpl();

    /**
     * Insertion order is the order listeners receive an event; registering again adds types but
     * keeps the listener's first position.
     */
    private final Map<MessageListener, Set<Class<?>>> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageCenterImpl() {
    }

    static MessageCenterImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void register(MessageListener listener, Class<?> eventType, Class<?>... moreTypes) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            Set<Class<?>> types = listeners.get(listener);
            if (types == null) {
                types = new LinkedHashSet<>();
                listeners.put(listener, types);
            }
            // A null type is skipped; a listener given only null types stays in the map with an
            // empty set and receives nothing.
            if (eventType != null) {
                types.add(eventType);
            }
            // moreTypes is null only when a caller passes an explicit null array.
            if (moreTypes != null) {
                Collections.addAll(types, moreTypes);
            }
        }
    }

    @Override
    public void registerListener(MessageListener listener, Class<?> eventType) {
        register(listener, eventType);
    }

    public void unregister(MessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void unregisterListener(MessageListener listener) {
        unregister(listener);
    }

    @Override
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // On the main thread listeners run before post returns; from other threads delivery is
        // queued and post returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        List<MessageListener> targets = new ArrayList<>();
        synchronized (listeners) {
            for (Map.Entry<MessageListener, Set<Class<?>>> entry : listeners.entrySet()) {
                for (Class<?> type : entry.getValue()) {
                    // break stops at the first matching type, so a listener registered for both
                    // Object and NetworkChangeBean gets a NetworkChangeBean once.
                    if (type.isInstance(event)) {
                        targets.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (MessageListener listener : targets) {
            // a listener unregistered by an earlier one in this round gets nothing
            boolean registered;
            synchronized (listeners) {
                registered = listeners.containsKey(listener);
            }
            if (registered) {
                listener.onEvent(event);
            }
        }
    }
}
