/*
 * Carries a player time update: the playback position from "currentTime" and, when the JSON has
 * it, the program date-time parsed from an ISO string. The factory checks the optional key with
 * has() first, so a missing key gives a null date instead of a parse of an absent value. The event
 * does not change after construction, and toString prints both fields before the superclass text.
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

public class TimeUpdateEvent extends PlayerEvent<TimeUpdateEvent> {

    static final EventFactory<TimeUpdateEvent, PlayerImpl> FACTORY = new EventFactory<TimeUpdateEvent, PlayerImpl>() {
        @Override
        public TimeUpdateEvent createEvent(JavaScript javaScript, EventTypeImpl<TimeUpdateEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // Only when the key is present is its string handed to DateUtil.parseIsoDate; for
            // example {"currentTime": 12.5} yields currentTime 12.5 and a null program date-time.
            return new TimeUpdateEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("currentTime"), data.has("currentProgramDateTime") ? DateUtil.parseIsoDate(data.getString("currentProgramDateTime")) : null);
        }
    };

    private final double currentTime;
    private final Date currentProgramDateTime;

    protected TimeUpdateEvent(EventType<TimeUpdateEvent> type, Date date, double currentTime, @Nullable Date currentProgramDateTime) {
        super(type, date);
        this.currentTime = currentTime;
        this.currentProgramDateTime = currentProgramDateTime;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    /**
     * Null when the JSON had no "currentProgramDateTime" key; a present key yields whatever
     * parseIsoDate returned for it.
     */
    @Nullable
    public Date getCurrentProgramDateTime() {
        return currentProgramDateTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "TimeUpdateEvent{" +
                "currentTime=" + currentTime +
                ", currentProgramDateTime=" + currentProgramDateTime +
                "} " + super.toString();
    }
}
