package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;

/**
 * Class containing all subtypes of Caching Task List Events.
 */
public class CachingTaskListEventTypes {

    /**
     * Registry of all event types for the CachingTaskList. It must stay declared above the
     * constants, which register into it while the class initialises.
     */
    private static final EventTypeRegistry<CachingTaskListEvent, CachingTaskListImpl> registry = new EventTypeRegistry<>();

    public static final EventType<AddTaskEvent> ADD_TASK = registry.register(
            new EventTypeImpl<>("addtask", AddTaskEvent.FACTORY, CachingTaskListEvent.JS_ADD_TASK_PROCESSOR_FUNC)
    );

    public static final EventType<RemoveTaskEvent> REMOVE_TASK = registry.register(
            new EventTypeImpl<>("removetask", RemoveTaskEvent.FACTORY, CachingTaskListEvent.JS_REMOVE_TASK_PROCESSOR_FUNC)
    );
}
