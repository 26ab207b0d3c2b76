/*
 * Player event that signals a condition without any payload: FACTORY keeps only its type and the
 * date DateUtil reads from the incoming JSON.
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

public class NoSupportedRepresentationFoundEvent extends PlayerEvent<NoSupportedRepresentationFoundEvent> {

    static final EventFactory<NoSupportedRepresentationFoundEvent, PlayerImpl> FACTORY = new EventFactory<NoSupportedRepresentationFoundEvent, PlayerImpl>() {
        @Override
        public NoSupportedRepresentationFoundEvent createEvent(JavaScript javaScript, EventTypeImpl<NoSupportedRepresentationFoundEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            // No wrapper is created and no other key is read, so extra fields in the JSON are
            // ignored.
            return new NoSupportedRepresentationFoundEvent(eventType, DateUtil.extractEventDate(json));
        }
    };

    /**
     * Protected, so creation goes through FACTORY, subclasses or this package; type and date are
     * held by PlayerEvent.
     */
    protected NoSupportedRepresentationFoundEvent(EventType<NoSupportedRepresentationFoundEvent> type, Date date) {
        super(type, date);
    }

    @NonNull
    @Override
    public String toString() {
        // Empty braces mark that the class adds no state; the rest comes from
        // PlayerEvent.toString.
        return "NoSupportedRepresentationFoundEvent{} " + super.toString();
    }
}
