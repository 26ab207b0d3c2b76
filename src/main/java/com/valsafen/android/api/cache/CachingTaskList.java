package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.api.util.SimpleList;

/**
 * CachingTaskList interface, accessible via the {@link Cache}.
 * Represents the {@link CachingTaskList} object and holds all related data and functions.
 */
public interface CachingTaskList extends EventDispatcher<CachingTaskListEvent>, SimpleList<CachingTask> {

    /**
     * Allows to retrieve a specific task by its id.
     *
     * @param id Id of the caching task you want to retrieve.
     * @return {@link CachingTask} with that id, null otherwise.
     */
    CachingTask getTaskById(String id);
}
