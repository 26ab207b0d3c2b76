package com.valsafen.android.api.event;

/**
 * The type of an event, known by its name.
 */
public interface EventType<E extends Event> {

    String getName();
}
