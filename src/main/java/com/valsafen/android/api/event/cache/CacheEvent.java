package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Abstract base class for all Cache Events.
 */
public abstract class CacheEvent<E extends Event> extends Event<E> {

    /**
     * Create a CacheEvent object.
     *
     * @param eventType Identifier of the event.
     * @param date      Current date.
     */
    protected CacheEvent(EventType<E> eventType, Date date) {
        super(eventType, date);
    }

}
