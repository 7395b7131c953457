package com.fennorix.ui.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handlers of a control by event key; a handler is held once per key.
 */
public final class EventTable {
    private final HashMap<Object, List<Object>> handlers = new HashMap<>();

    public final void add(Object key, Object handler) {
        List<Object> list = this.handlers.computeIfAbsent(key, k -> new ArrayList<>());
        if (handler != null && !list.contains(handler)) {
            list.add(handler);
        }
    }

    public final void remove(Object key, Object handler) {
        List<Object> list = this.handlers.get(key);
        if (list != null) {
            list.remove(handler);
        }
    }

    /**
     * A copy, so a handler may add or remove handlers while the list is walked.
     */
    public final List<Object> get(Object key) {
        List<Object> list = this.handlers.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public final void clear() {
        this.handlers.clear();
    }
}
