/*
 * Carries a player volume change together with the playback position at which it happened, both
 * read as doubles from the event's JSON. The factory pulls "currentTime" and "volume" through the
 * exception-printing wrapper and the date through DateUtil, then passes them by position to the
 * constructor. The fields are final, and toString lists both before the superclass text.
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

public class VolumeChangeEvent extends PlayerEvent<VolumeChangeEvent> {

    static final EventFactory<VolumeChangeEvent, PlayerImpl> FACTORY = new EventFactory<VolumeChangeEvent, PlayerImpl>() {
        @Override
        public VolumeChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<VolumeChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // Both values are doubles, so swapping the two getDouble calls would still compile and
            // would silently mix up position and volume.
            return new VolumeChangeEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("currentTime"), data.getDouble("volume"));
        }
    };

    private final double currentTime;
    private final double volume;

    protected VolumeChangeEvent(EventType<VolumeChangeEvent> type, Date date, double currentTime, double volume) {
        super(type, date);
        this.currentTime = currentTime;
        this.volume = volume;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    /**
     * Returned exactly as read from "volume"; this class neither clamps nor checks its range.
     */
    public double getVolume() {
        return volume;
    }

    @NonNull
    @Override
    public String toString() {
        return "VolumeChangeEvent{" +
                "currentTime=" + currentTime +
                ", volume=" + volume +
                "} " + super.toString();
    }
}
