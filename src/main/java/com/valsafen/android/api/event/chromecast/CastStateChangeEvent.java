package com.valsafen.android.api.event.chromecast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fired when the player's state in the Chromecast session changes.
 */
public class CastStateChangeEvent extends ChromecastEvent<CastStateChangeEvent> {

    /**
     * Unlike the cache events, the state is read from the top level of the event JSON, not from
     * liteData.
     */
    static final EventFactory<CastStateChangeEvent, ChromecastImpl> FACTORY = new EventFactory<CastStateChangeEvent, ChromecastImpl>() {
        @Override
        public CastStateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<CastStateChangeEvent, ChromecastImpl> eventType, JSONObject json, ChromecastImpl context) {
            // The page names the state in lower case, e.g. "connected".
            String state = new ExceptionPrintingJSONObject(json).getString("state");
            // A null state stays null. Otherwise "connected" becomes "CONNECTED" and is looked up
            // by that exact name. A name with no PlayerCastState constant makes valueOf throw
            // IllegalArgumentException. Locale.US fixes the upper-casing whatever the device
            // language is.
            return new CastStateChangeEvent(eventType, DateUtil.extractEventDate(json),
                    state == null ? null : PlayerCastState.valueOf(state.toUpperCase(Locale.US)));
        }
    };

    /**
     * This is null when the page's event had no state.
     */
    private final PlayerCastState state;

    protected CastStateChangeEvent(EventType<CastStateChangeEvent> type, Date date, @Nullable PlayerCastState state) {
        super(type, date);
        this.state = state;
    }

    /**
     * @return the player's new state in the Chromecast session.
     */
    @Nullable
    public PlayerCastState getState() {
        return state;
    }

    @NonNull
    @Override
    public String toString() {
        return "CastStateChangeEvent{" +
                "state=" + state +
                "} " + super.toString();
    }
}
