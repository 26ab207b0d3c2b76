package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CacheImpl;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;

/**
 * Class containing all subtypes of Cache Events.
 */
public class CacheEventTypes {

    /**
     * Registry of all event types for the Cache. It must stay declared above the constants, which
     * register into it while the class initialises.
     */
    private static final EventTypeRegistry<CacheEvent, CacheImpl> registry = new EventTypeRegistry<>();

    /**
     * Fired when the cache's status changes; the event's liteData holds the new status.
     */
    public static final EventType<CacheStateChangeEvent> CACHE_STATE_CHANGE = registry.register(
            new EventTypeImpl<>("statechange", CacheStateChangeEvent.FACTORY)
    );
}
