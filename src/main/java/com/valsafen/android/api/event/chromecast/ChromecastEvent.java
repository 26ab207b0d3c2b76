package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Abstract base class for all Chromecast Events.
 */
public abstract class ChromecastEvent<E extends Event> extends Event<E> {
    /**
     * Create a ChromecastEvent object.
     *
     * @param eventType Identifier of the event.
     * @param date      Current date.
     */
    protected ChromecastEvent(EventType<E> eventType, Date date) {
        // The type and date pass straight to Event; Chromecast-specific data belongs to
        // subclasses.
        super(eventType, date);
    }

}
