/*
 * An event that marks caching progress but carries no data of its own beyond the base type and
 * date. FACTORY reads only the date from the page's JSON, through DateUtil.extractEventDate. A
 * listener that wants figures reads them from the task.
 */
package com.valsafen.android.api.event.cache.task;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import org.json.JSONObject;

import java.util.Date;

/**
 * The task has cached more; its task holds the new progress by the time listeners hear of it.
 */
public class CachingTaskProgressEvent extends CachingTaskEvent<CachingTaskProgressEvent> {

    static final EventFactory<CachingTaskProgressEvent, CachingTaskImpl> FACTORY = new EventFactory<CachingTaskProgressEvent, CachingTaskImpl>() {
        @Override
        public CachingTaskProgressEvent createEvent(JavaScript javaScript, EventTypeImpl<CachingTaskProgressEvent, CachingTaskImpl> eventType, JSONObject json, CachingTaskImpl context) {
            // The JSON body apart from its date, the JavaScript bridge and the context task are
            // all unused here.
            return new CachingTaskProgressEvent(eventType, DateUtil.extractEventDate(json));
        }
    };

    protected CachingTaskProgressEvent(EventType<CachingTaskProgressEvent> type, Date date) {
        super(type, date);
    }

    @NonNull
    @Override
    public String toString() {
        // There are no fields of its own, so only the base fields appear after the empty braces.
        return "CachingTaskProgressEvent{} " + super.toString();
    }
}
