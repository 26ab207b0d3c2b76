package com.valsafen.android.api.event.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Class representing events having a target {@link Track} object.
 * Objects of TrackEvent type represent all events
 * targeting one of the objects implementing the {@link Track} interface.
 */
public abstract class TrackEvent<E extends Event> extends Event<E> {

    /**
     * The type and date pass straight to Event; track-specific data belongs to subclasses.
     */
    protected TrackEvent(EventType<E> eventType, Date date) {
        super(eventType, date);
    }

}
