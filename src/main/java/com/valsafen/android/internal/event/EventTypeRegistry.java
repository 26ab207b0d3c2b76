package com.valsafen.android.internal.event;

import androidx.annotation.Nullable;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The event types of one kind of target, found by name. B is the events' base class, C the
 * target the events are built for.
 */
public class EventTypeRegistry<B extends Event, C> {

    private final Map<String, EventTypeImpl<? extends B, C>> types = new LinkedHashMap<>();

    public <E extends B> EventType<E> register(EventTypeImpl<E, ? super C> type) {
        types.put(type.getName(), (EventTypeImpl<? extends B, C>) type);
        return type;
    }

    @Nullable
    public EventTypeImpl<? extends B, C> get(String name) {
        return types.get(name);
    }
}
