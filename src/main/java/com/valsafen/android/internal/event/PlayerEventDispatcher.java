package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;

/**
 * Dispatches the page's events to the native objects that mirror their targets.
 */
public interface PlayerEventDispatcher {

    <T extends Event> void addEventListener(InternalEventDispatcher target, EventType<T> type, EventListener<? super T> listener);

    <T extends Event> void removeEventListener(InternalEventDispatcher target, EventType<T> type, EventListener<? super T> listener);

    <T extends Event> void addEventProcessor(InternalEventDispatcher target, EventType<T> type, EventProcessor<? super T> processor);
}
