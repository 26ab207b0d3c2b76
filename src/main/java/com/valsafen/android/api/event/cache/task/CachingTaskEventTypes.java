package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;

/**
 * Class containing all subtypes of Caching Task Events.
 */
public class CachingTaskEventTypes {

    /**
     * Registry of all event types for a CachingTask. It must stay declared above the constants,
     * which register into it while the class initialises.
     */
    private static final EventTypeRegistry<CachingTaskEvent, CachingTaskImpl> registry = new EventTypeRegistry<>();

    /**
     * Fired while the task caches; the event's liteData holds the task's progress.
     */
    public static final EventType<CachingTaskProgressEvent> CACHING_TASK_PROGRESS = registry.register(
            new EventTypeImpl<>("progress", CachingTaskProgressEvent.FACTORY)
    );

    /**
     * Fired when the task's status changes; the event's liteData holds the new status.
     */
    public static final EventType<CachingTaskStateChangeEvent> CACHING_TASK_STATE_CHANGE = registry.register(
            new EventTypeImpl<>("statechange", CachingTaskStateChangeEvent.FACTORY)
    );
}
