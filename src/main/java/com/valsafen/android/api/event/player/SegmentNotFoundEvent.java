/*
 * Carries a player event whose JSON data holds an "error" text and a "retryCount" number. The
 * package-private FACTORY is the one place here that reads the JSON: it wraps the object, takes
 * the event date through DateUtil, and hands all four values to the constructor. After that the
 * event does not change, and toString lists both fields before the superclass's text.
 */
package com.valsafen.android.api.event.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class SegmentNotFoundEvent extends PlayerEvent<SegmentNotFoundEvent> {

    /**
     * createEvent ignores the JavaScript handle and the player context, so only the event type and
     * the JSON shape the event.
     */
    static final EventFactory<SegmentNotFoundEvent, PlayerImpl> FACTORY = new EventFactory<SegmentNotFoundEvent, PlayerImpl>() {
        @Override
        public SegmentNotFoundEvent createEvent(JavaScript javaScript, EventTypeImpl<SegmentNotFoundEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            return new SegmentNotFoundEvent(eventType, DateUtil.extractEventDate(json), data.getString("error"), data.getInt("retryCount"));
        }
    };

    private final String error;
    private final int retryCount;

    /**
     * Protected, so instances come from FACTORY or a subclass; error is annotated nullable and
     * stored as given.
     */
    protected SegmentNotFoundEvent(EventType<SegmentNotFoundEvent> type, Date date, @Nullable String error, int retryCount) {
        super(type, date);
        this.error = error;
        this.retryCount = retryCount;
    }

    @Nullable
    public String getError() {
        return error;
    }

    /**
     * Taken unchanged from the JSON "retryCount"; no range is enforced here.
     */
    public int getRetryCount() {
        return retryCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "SegmentNotFoundEvent{" +
                "error=" + error +
                ", retryCount=" + retryCount +
                "} " + super.toString();
    }
}
