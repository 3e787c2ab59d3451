package com.ixvoro.android.transportboss.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the listeners that follow a host screen's tab changes; a listener is kept only while
 * it is registered.
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final List<OnTabChangeListener> listeners = new ArrayList<>();

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void register(OnTabChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(OnTabChangeListener listener) {
        listeners.remove(listener);
    }

    public interface OnTabChangeListener {
        void onTabChanged(int tab);
    }
}
