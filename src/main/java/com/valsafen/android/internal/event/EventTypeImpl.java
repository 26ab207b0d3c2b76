/*
 * Describes one event type for targets of kind C. Its name ties it to the page event of that name,
 * its processor names the page function run before forwarding, and its factory builds the native
 * event from the forwarded JSON.
 */
package com.valsafen.android.internal.event;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.util.JavaScript;

import org.json.JSONObject;

/**
 * An event type: its name, the factory that builds its events and the page's processor function
 * that prepares the event before the page forwards it.
 */
public class EventTypeImpl<E extends Event, C> implements EventType<E> {

    /**
     * Page expression used when a type gives no processor of its own.
     */
    public static final String DEFAULT_PROCESSOR = "valsafenEventProcessors.default_processor";

    private final String name;
    private final EventFactory<E, C> factory;
    private final String processor;

    public EventTypeImpl(String name, EventFactory<E, C> factory) {
        this(name, factory, DEFAULT_PROCESSOR);
    }

    public EventTypeImpl(String name, EventFactory<E, C> factory, String processor) {
        this.name = name;
        this.factory = factory;
        this.processor = processor;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getProcessor() {
        return processor;
    }

    public E createEvent(JavaScript javaScript, JSONObject json, C context) {
        // Passes itself so that the factory can give the event this type.
        return factory.createEvent(javaScript, this, json, context);
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
