package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;

/**
 * Class containing all subtypes of Chromecast Events.
 */
public class ChromecastEventTypes {

    /**
     * Registry of all event types for Chromecast.
     */
    private static final EventTypeRegistry<ChromecastEvent, ChromecastImpl> registry = new EventTypeRegistry<>();

    /**
     * CAST statechange event type.
     */
    public static final EventType<CastStateChangeEvent> STATECHANGE = registry.register(
            new EventTypeImpl<>("statechange", CastStateChangeEvent.FACTORY)
    );

    /**
     * Chromecast error event type.
     */
    public static final EventType<CastErrorEvent> ERROR = registry.register(
            new EventTypeImpl<>("error", CastErrorEvent.FACTORY)
    );

    /**
     * Returns the registry holding STATECHANGE and ERROR. The registry field must stay declared
     * above those constants, because static fields initialise in order and register would
     * otherwise run on null.
     */
    public static EventTypeRegistry<ChromecastEvent, ChromecastImpl> getRegistry() {
        return registry;
    }
}
