package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.internal.util.JavaScript;

import org.json.JSONObject;

/**
 * Builds an event of one type from the JSON the page sends; the context is the event's target.
 */
public interface EventFactory<E extends Event, C> {

    E createEvent(JavaScript javaScript, EventTypeImpl<E, C> eventType, JSONObject json, C context);
}
