/*
 * An event naming a task that left the caching task list, built by FACTORY from the page's event
 * JSON. The factory unwraps the "task" object and turns it into a CachingTask through
 * CachingTaskImpl.fromTaskData, passing the list as context. The date comes from
 * DateUtil.extractEventDate.
 */
package com.valsafen.android.api.event.cache.tasklist;

import androidx.annotation.NonNull;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

import java.util.Date;

/**
 * A task left the list. Its task is the one the list holds, or held until the removal, under that id.
 */
public class RemoveTaskEvent extends CachingTaskListEvent<RemoveTaskEvent> {

    static final EventFactory<RemoveTaskEvent, CachingTaskListImpl> FACTORY = new EventFactory<RemoveTaskEvent, CachingTaskListImpl>() {
        @Override
        public RemoveTaskEvent createEvent(JavaScript javaScript, EventTypeImpl<RemoveTaskEvent, CachingTaskListImpl> eventType, JSONObject json, CachingTaskListImpl context) {
            ExceptionPrintingJSONObject task = new ExceptionPrintingJSONObject(new ExceptionPrintingJSONObject(json).getJSONObject("task"));
            // The final flag is false here and true in AddTaskEvent's factory. Apart from the
            // event class, that flag is the only difference between the two factories.
            return new RemoveTaskEvent(eventType, DateUtil.extractEventDate(json), CachingTaskImpl.fromTaskData(javaScript, context, task, false));
        }
    };

    /**
     * The task is kept by CachingTaskListEvent and returned from its getTask.
     */
    protected RemoveTaskEvent(EventType<RemoveTaskEvent> type, Date date, CachingTask task) {
        super(type, date, task);
    }

    @NonNull
    @Override
    public String toString() {
        return "RemoveTaskEvent{} " + super.toString();
    }
}
