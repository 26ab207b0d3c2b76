package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Abstract base class for all events of a {@link com.valsafen.android.api.cache.CachingTask}.
 */
public abstract class CachingTaskEvent<E extends Event> extends Event<E> {

    /**
     * Create a CachingTaskEvent object.
     *
     * @param eventType Identifier of the event.
     * @param date      Current date.
     */
    protected CachingTaskEvent(EventType<E> eventType, Date date) {
        super(eventType, date);
    }

}
