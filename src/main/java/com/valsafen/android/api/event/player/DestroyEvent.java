/*
 * Player event with no payload of its own, built by FACTORY from the event type and the date
 * extracted from the incoming JSON.
 */
package com.valsafen.android.api.event.player;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

public class DestroyEvent extends PlayerEvent<DestroyEvent> {

    static final EventFactory<DestroyEvent, PlayerImpl> FACTORY = new EventFactory<DestroyEvent, PlayerImpl>() {
        @Override
        public DestroyEvent createEvent(JavaScript javaScript, EventTypeImpl<DestroyEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            // No ExceptionPrintingJSONObject wrapper is made here; the date is the only value
            // taken from the JSON.
            return new DestroyEvent(eventType, DateUtil.extractEventDate(json));
        }
    };

    protected DestroyEvent(EventType<DestroyEvent> type, Date date) {
        super(type, date);
    }

    @NonNull
    @Override
    public String toString() {
        // Output is "DestroyEvent{} " followed by PlayerEvent's own text.
        return "DestroyEvent{} " + super.toString();
    }
}
