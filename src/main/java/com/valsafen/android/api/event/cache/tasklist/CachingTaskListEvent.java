package com.valsafen.android.api.event.cache.tasklist;

import androidx.annotation.NonNull;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Abstract base class for all events of the {@link com.valsafen.android.api.cache.CachingTaskList}:
 * each names the task that was added or removed.
 */
public abstract class CachingTaskListEvent<E extends Event> extends Event<E> {

    /**
     * The page's processor that writes the added task's data under "task".
     */
    public static final String JS_ADD_TASK_PROCESSOR_FUNC = "valsafenEventProcessors.cache_tasklist_AddTaskEvent_processor";
    /**
     * The page's processor that writes the removed task's data under "task".
     */
    public static final String JS_REMOVE_TASK_PROCESSOR_FUNC = "valsafenEventProcessors.cache_tasklist_RemoveTaskEvent_processor";

    private final CachingTask task;

    protected CachingTaskListEvent(EventType<E> eventType, Date date, CachingTask task) {
        super(eventType, date);
        this.task = task;
    }

    /**
     * @return the task that was added or removed.
     */
    public CachingTask getTask() {
        return task;
    }

    @NonNull
    @Override
    public String toString() {
        return "CachingTaskListEvent{" +
                "task=" + task +
                "} " + super.toString();
    }
}
