/*
 * Immutable player event carrying both the playback position and the playback rate read from its
 * JSON payload, built by FACTORY and exposed through two getters and toString.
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

public class RateChangeEvent extends PlayerEvent<RateChangeEvent> {

    static final EventFactory<RateChangeEvent, PlayerImpl> FACTORY = new EventFactory<RateChangeEvent, PlayerImpl>() {
        @Override
        public RateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<RateChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // Both values are doubles passed by position, so the argument order must match the
            // constructor: "currentTime" first, then "playbackRate"; swapping them would still
            // compile and silently exchange the values.
            return new RateChangeEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("currentTime"), data.getDouble("playbackRate"));
        }
    };

    private final double currentTime;
    /**
     * Stored exactly as parsed, e.g. 1.5 from "playbackRate" stays 1.5; the class applies no
     * conversion.
     */
    private final double playbackRate;

    protected RateChangeEvent(EventType<RateChangeEvent> type, Date date, double currentTime, double playbackRate) {
        super(type, date);
        this.currentTime = currentTime;
        this.playbackRate = playbackRate;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }

    @NonNull
    @Override
    public String toString() {
        // Example: "RateChangeEvent{currentTime=20.0, playbackRate=1.5} " followed by
        // PlayerEvent's text.
        return "RateChangeEvent{" +
                "currentTime=" + currentTime +
                ", playbackRate=" + playbackRate +
                "} " + super.toString();
    }
}
