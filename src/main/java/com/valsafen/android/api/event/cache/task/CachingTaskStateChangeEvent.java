/*
 * An event carrying a caching task's new status, built by FACTORY from the page's event JSON. The
 * factory unwraps liteData and hands it to CachingTaskImpl.parseStatus. The mapping from page text
 * to CachingTaskStatus is therefore done there rather than in this class. The date comes from
 * DateUtil.extractEventDate.
 */
package com.valsafen.android.api.event.cache.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

import java.util.Date;

public class CachingTaskStateChangeEvent extends CachingTaskEvent<CachingTaskStateChangeEvent> {

    static final EventFactory<CachingTaskStateChangeEvent, CachingTaskImpl> FACTORY = new EventFactory<CachingTaskStateChangeEvent, CachingTaskImpl>() {
        @Override
        public CachingTaskStateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<CachingTaskStateChangeEvent, CachingTaskImpl> eventType, JSONObject json, CachingTaskImpl context) {
            // Both the outer event JSON and its liteData object are wrapped in
            // ExceptionPrintingJSONObject before anything is read from them.
            ExceptionPrintingJSONObject liteData = new ExceptionPrintingJSONObject(new ExceptionPrintingJSONObject(json).getJSONObject("liteData"));
            // The context task and the JavaScript bridge go unused here. The status depends only
            // on liteData.
            return new CachingTaskStateChangeEvent(eventType, DateUtil.extractEventDate(json), CachingTaskImpl.parseStatus(liteData));
        }
    };

    @Nullable
    private final CachingTaskStatus status;

    /**
     * status may be null. The getter passes that on when the event named no status.
     */
    protected CachingTaskStateChangeEvent(EventType<CachingTaskStateChangeEvent> type, Date date, @Nullable CachingTaskStatus status) {
        super(type, date);
        this.status = status;
    }

    /**
     * @return the task's new status, null when the event named none.
     */
    @Nullable
    public CachingTaskStatus getStatus() {
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        return "CachingTaskStateChangeEvent{" +
                "status=" + status +
                "} " + super.toString();
    }
}
