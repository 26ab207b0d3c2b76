package com.valsafen.android.api.event;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * Base class of every event: its type and the date it happened at.
 */
public abstract class Event<E extends Event> {

    private final EventType<E> type;
    private final Date date;

    protected Event(EventType<E> type, Date date) {
        this.type = type;
        this.date = date;
    }

    public EventType<E> getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    @NonNull
    @Override
    public String toString() {
        return "Event{" +
                "type=" + type +
                ", date=" + date +
                '}';
    }
}
