/*
 * Immutable player event reporting the media duration read from its JSON payload, alongside the
 * type and date kept by PlayerEvent.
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

public class DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {

    static final EventFactory<DurationChangeEvent, PlayerImpl> FACTORY = new EventFactory<DurationChangeEvent, PlayerImpl>() {
        @Override
        public DurationChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<DurationChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // Reads the "duration" key as a double through the wrapper, not "currentTime" as the
            // position events do, while the date comes from DateUtil on the unwrapped JSON.
            return new DurationChangeEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("duration"));
        }
    };

    /**
     * Stored exactly as read from the JSON, e.g. 125.0 stays 125.0; the class applies no
     * conversion.
     */
    private final double duration;

    protected DurationChangeEvent(EventType<DurationChangeEvent> type, Date date, double duration) {
        super(type, date);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints e.g. "DurationChangeEvent{duration=125.0} " and then the PlayerEvent text.
        return "DurationChangeEvent{" +
                "duration=" + duration +
                "} " + super.toString();
    }
}
