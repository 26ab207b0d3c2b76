/*
 * Player event carrying the playback position and a ReadyState, both parsed from its JSON payload
 * by FACTORY and fixed at construction.
 */
package com.valsafen.android.api.event.player;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class ReadyStateChangeEvent extends PlayerEvent<ReadyStateChangeEvent> {

    static final EventFactory<ReadyStateChangeEvent, PlayerImpl> FACTORY = new EventFactory<ReadyStateChangeEvent, PlayerImpl>() {
        @Override
        public ReadyStateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<ReadyStateChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // The "readyState" key is read as an int and turned into a ReadyState by
            // ReadyState.from, so the JSON number never reaches callers directly; "currentTime" is
            // read as a double, and the date comes from DateUtil.
            return new ReadyStateChangeEvent(eventType, DateUtil.extractEventDate(json), data.getDouble("currentTime"), ReadyState.from(data.getInt("readyState")));
        }
    };

    private final double currentTime;
    /**
     * Holds whatever ReadyState.from returned for the JSON integer; getReadyState hands it back
     * unchanged.
     */
    private final ReadyState readyState;

    protected ReadyStateChangeEvent(EventType<ReadyStateChangeEvent> type, Date date, double currentTime, ReadyState readyState) {
        super(type, date);
        this.currentTime = currentTime;
        this.readyState = readyState;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public ReadyState getReadyState() {
        return readyState;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints currentTime, then readyState through the ReadyState's own toString, then the
        // PlayerEvent text.
        return "ReadyStateChangeEvent{" +
                "currentTime=" + currentTime +
                ", readyState=" + readyState +
                "} " + super.toString();
    }
}
