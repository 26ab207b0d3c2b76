/*
 * An event carrying the cache's new status, built by FACTORY from the page's event JSON. The
 * factory takes liteData.status, upper-cases it and looks up the CacheStatus constant of that
 * name. The date comes from DateUtil.extractEventDate.
 */
package com.valsafen.android.api.event.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.cache.CacheStatus;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CacheImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

import java.util.Date;
import java.util.Locale;

public class CacheStateChangeEvent extends CacheEvent<CacheStateChangeEvent> {

    /**
     * FACTORY ignores its JavaScript and CacheImpl arguments, and builds the event from the JSON
     * alone.
     */
    static final EventFactory<CacheStateChangeEvent, CacheImpl> FACTORY = new EventFactory<CacheStateChangeEvent, CacheImpl>() {
        @Override
        public CacheStateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<CacheStateChangeEvent, CacheImpl> eventType, JSONObject json, CacheImpl context) {
            // The status is read as CacheImpl's processor reads it: liteData.status, upper-cased.
            ExceptionPrintingJSONObject liteData = new ExceptionPrintingJSONObject(new ExceptionPrintingJSONObject(json).getJSONObject("liteData"));
            String status = liteData.getString("status");
            // A null status skips the lookup and stays null. Otherwise, for example, "abc" becomes
            // "ABC" and is looked up by that exact name, and a name with no constant makes valueOf
            // throw IllegalArgumentException. Locale.ROOT keeps the upper-casing the same whatever
            // the device language is.
            return new CacheStateChangeEvent(eventType, DateUtil.extractEventDate(json), status == null ? null : CacheStatus.valueOf(status.toUpperCase(Locale.ROOT)));
        }
    };

    @Nullable
    private final CacheStatus status;

    /**
     * status may be null, which happens when the page sent none.
     */
    protected CacheStateChangeEvent(EventType<CacheStateChangeEvent> type, Date date, @Nullable CacheStatus status) {
        super(type, date);
        this.status = status;
    }

    /**
     * @return the cache's new status, null when the event named none.
     */
    @Nullable
    public CacheStatus getStatus() {
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        return "CacheStateChangeEvent{" +
                "status=" + status +
                "} " + super.toString();
    }
}
