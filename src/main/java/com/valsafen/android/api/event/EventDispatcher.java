package com.valsafen.android.api.event;

/**
 * An object whose events can be listened to.
 */
public interface EventDispatcher<E extends Event> {

    <T extends E> void addEventListener(EventType<T> type, EventListener<? super T> listener);

    <T extends E> void removeEventListener(EventType<T> type, EventListener<? super T> listener);
}
