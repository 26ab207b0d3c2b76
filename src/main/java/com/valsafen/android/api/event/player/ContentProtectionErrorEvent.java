/*
 * Player event carrying an error string taken from its JSON payload; FACTORY builds it, and the
 * getter and toString expose it unchanged.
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

public class ContentProtectionErrorEvent extends PlayerEvent<ContentProtectionErrorEvent> {

    static final EventFactory<ContentProtectionErrorEvent, PlayerImpl> FACTORY = new EventFactory<ContentProtectionErrorEvent, PlayerImpl>() {
        @Override
        public ContentProtectionErrorEvent createEvent(JavaScript javaScript, EventTypeImpl<ContentProtectionErrorEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // The "error" value is read with getString through the wrapper and passed as is; the
            // date is parsed separately from the raw JSON by DateUtil.
            return new ContentProtectionErrorEvent(eventType, DateUtil.extractEventDate(json), data.getString("error"));
        }
    };

    private final String error;

    protected ContentProtectionErrorEvent(EventType<ContentProtectionErrorEvent> type, Date date, @Nullable String error) {
        super(type, date);
        this.error = error;
    }

    @Nullable
    public String getError() {
        return error;
    }

    @NonNull
    @Override
    public String toString() {
        // A null error prints as "error=null" through string concatenation rather than throwing.
        return "ContentProtectionErrorEvent{" +
                "error=" + error +
                "} " + super.toString();
    }
}
