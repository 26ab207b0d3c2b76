/*
 * Immutable player event that reports the playback position sent with it, created from JSON by
 * FACTORY.
 */
package com.valsafen.android.api.event.player;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class ProgressEvent extends PlayerEvent<ProgressEvent> {

    static final EventFactory<ProgressEvent, PlayerImpl> FACTORY = new EventFactory<ProgressEvent, PlayerImpl>() {
        @Override
        public ProgressEvent createEvent(JavaScript javaScript, EventTypeImpl<ProgressEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // Reads "currentTime" as a double through the wrapper and the date through DateUtil;
            // other JSON keys do not reach the event.
            return new ProgressEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("currentTime"));
        }
    };

    /**
     * Final, set once in the constructor and returned unchanged by getCurrentTime.
     */
    private final double currentTime;

    /**
     * Protected, so instances come from FACTORY, subclasses or this package; type and date are
     * passed to PlayerEvent.
     */
    protected ProgressEvent(EventType<ProgressEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints e.g. "ProgressEvent{currentTime=3.25} " then the PlayerEvent text.
        return "ProgressEvent{" +
                "currentTime=" + currentTime +
                "} " + super.toString();
    }
}
