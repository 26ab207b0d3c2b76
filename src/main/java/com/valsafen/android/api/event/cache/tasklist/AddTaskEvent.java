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
 * A task was added to the list. Its task is the one the list already holds under that id (a task
 * made by createTask, or one staged for removal), else one built from the page's task data.
 */
public class AddTaskEvent extends CachingTaskListEvent<AddTaskEvent> {

    static final EventFactory<AddTaskEvent, CachingTaskListImpl> FACTORY = new EventFactory<AddTaskEvent, CachingTaskListImpl>() {
        @Override
        public AddTaskEvent createEvent(JavaScript javaScript, EventTypeImpl<AddTaskEvent, CachingTaskListImpl> eventType, JSONObject json, CachingTaskListImpl context) {
            ExceptionPrintingJSONObject task = new ExceptionPrintingJSONObject(new ExceptionPrintingJSONObject(json).getJSONObject("task"));
            return new AddTaskEvent(eventType, DateUtil.extractEventDate(json), CachingTaskImpl.fromTaskData(javaScript, context, task, true));
        }
    };

    protected AddTaskEvent(EventType<AddTaskEvent> type, Date date, CachingTask task) {
        super(type, date, task);
    }

    @NonNull
    @Override
    public String toString() {
        return "AddTaskEvent{} " + super.toString();
    }
}
