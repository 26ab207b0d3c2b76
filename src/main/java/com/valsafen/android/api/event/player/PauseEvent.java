/*
 * Immutable player event recording the playback position at the moment it is raised, built from
 * JSON by FACTORY.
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

public class PauseEvent extends PlayerEvent<PauseEvent> {

    static final EventFactory<PauseEvent, PlayerImpl> FACTORY = new EventFactory<PauseEvent, PlayerImpl>() {
        @Override
        public PauseEvent createEvent(JavaScript javaScript, EventTypeImpl<PauseEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // The position is the "currentTime" double from the wrapper; the date comes from
            // DateUtil on the same JSON.
            return new PauseEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("currentTime"));
        }
    };

    /**
     * Final and assigned once in the constructor, so getCurrentTime always returns the parsed
     * value.
     */
    private final double currentTime;

    protected PauseEvent(EventType<PauseEvent> type, Date date, double currentTime) {
        super(type, date);
        this.currentTime = currentTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: a position of 42.0 prints "PauseEvent{currentTime=42.0} " followed by
        // PlayerEvent's text.
        return "PauseEvent{" +
                "currentTime=" + currentTime +
                "} " + super.toString();
    }
}
