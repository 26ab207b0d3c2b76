/*
 * Payload-free player event: FACTORY builds it from a JSON object, keeping only the event type and
 * the date that DateUtil.extractEventDate reads from that JSON.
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

public class ContentProtectionSuccessEvent extends PlayerEvent<ContentProtectionSuccessEvent> {

    static final EventFactory<ContentProtectionSuccessEvent, PlayerImpl> FACTORY = new EventFactory<ContentProtectionSuccessEvent, PlayerImpl>() {
        @Override
        public ContentProtectionSuccessEvent createEvent(JavaScript javaScript, EventTypeImpl<ContentProtectionSuccessEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            // No other key of the JSON is read, so nothing but type and date reaches the event.
            return new ContentProtectionSuccessEvent(eventType, DateUtil.extractEventDate(json));
        }
    };

    protected ContentProtectionSuccessEvent(EventType<ContentProtectionSuccessEvent> type, Date date) {
        super(type, date);
    }

    @NonNull
    @Override
    public String toString() {
        // The empty braces mark that this class adds no fields; everything after them comes from
        // PlayerEvent.toString.
        return "ContentProtectionSuccessEvent{} " + super.toString();
    }
}
