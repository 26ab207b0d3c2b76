/*
 * Player event carrying a presentation mode string taken from its JSON payload; FACTORY builds it,
 * and the getter returns the raw string without mapping it to any other type.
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

public class PresentationModeChange extends PlayerEvent<PresentationModeChange> {

    static final EventFactory<PresentationModeChange, PlayerImpl> FACTORY = new EventFactory<PresentationModeChange, PlayerImpl>() {
        @Override
        public PresentationModeChange createEvent(JavaScript javaScript, EventTypeImpl<PresentationModeChange, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // Reads "presentationMode" with getString through the wrapper; the date comes from
            // DateUtil on the unwrapped JSON.
            return new PresentationModeChange(eventType, DateUtil.extractEventDate(json), data.getString("presentationMode"));
        }
    };

    private final String presentationMode;

    protected PresentationModeChange(EventType<PresentationModeChange> type, Date date, @Nullable String presentationMode) {
        super(type, date);
        this.presentationMode = presentationMode;
    }

    @Nullable
    public String getPresentationMode() {
        return presentationMode;
    }

    @NonNull
    @Override
    public String toString() {
        // A null mode prints as "presentationMode=null" through string concatenation, followed by
        // the PlayerEvent text.
        return "PresentationModeChange{" +
                "presentationMode=" + presentationMode +
                "} " + super.toString();
    }
}
