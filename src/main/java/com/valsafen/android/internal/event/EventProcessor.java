package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Native work done for an event before its listeners hear of it, such as keeping a mirror's state.
 */
public interface EventProcessor<E extends Event> {

    void handle(E event, ExceptionPrintingJSONObject data);
}
