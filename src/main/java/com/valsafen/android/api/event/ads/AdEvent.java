package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Abstract base class for all Ad Events.
 */
public abstract class AdEvent<E extends AdEvent> extends Event<E> {

    protected AdEvent(EventType<E> eventType, Date date) {
        super(eventType, date);
    }
}
