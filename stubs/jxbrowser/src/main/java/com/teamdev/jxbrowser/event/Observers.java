// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of one browser, by event type.
 */
public final class Observers {
    private final Map<Class<?>, List<Observer<?>>> byType = new ConcurrentHashMap<>();

    public <E> void add(Class<E> eventType, Observer<E> observer) {
        byType.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>()).add(observer);
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(E event) {
        for (Observer<?> observer : byType.getOrDefault(event.getClass(), List.of())) {
            ((Observer<E>) observer).on(event);
        }
    }
}
