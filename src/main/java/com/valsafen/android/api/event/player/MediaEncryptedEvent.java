/*
 * Player event carrying the init data type string reported for it, parsed from JSON by FACTORY and
 * returned unchanged by the getter.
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

public class MediaEncryptedEvent extends PlayerEvent<MediaEncryptedEvent> {

    static final EventFactory<MediaEncryptedEvent, PlayerImpl> FACTORY = new EventFactory<MediaEncryptedEvent, PlayerImpl>() {
        @Override
        public MediaEncryptedEvent createEvent(JavaScript javaScript, EventTypeImpl<MediaEncryptedEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // The "initDataType" key is read as a string through the wrapper; the date is parsed
            // from the raw JSON by DateUtil.
            return new MediaEncryptedEvent(eventType, DateUtil.extractEventDate(json), data.getString("initDataType"));
        }
    };

    private final String initDataType;

    protected MediaEncryptedEvent(EventType<MediaEncryptedEvent> type, Date date, @Nullable String initDataType) {
        super(type, date);
        this.initDataType = initDataType;
    }

    @Nullable
    public String getInitDataType() {
        return initDataType;
    }

    @NonNull
    @Override
    public String toString() {
        // A null value appears as "initDataType=null" through string concatenation rather than
        // throwing, followed by the PlayerEvent text.
        return "MediaEncryptedEvent{" +
                "initDataType=" + initDataType +
                "} " + super.toString();
    }
}
