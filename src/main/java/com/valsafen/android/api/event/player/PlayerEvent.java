package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Abstract base class for all Player Events.
 */
public abstract class PlayerEvent<E extends Event> extends Event<E> {

    /**
     * Create a PlayerEvent object.
     *
     * @param eventType Identifier of the event.
     * @param date      Current date.
     */
    protected PlayerEvent(EventType<E> eventType, Date date) {
        // The type and date pass straight to Event; player-specific data belongs to subclasses.
        super(eventType, date);
    }

}
