/*
 * Carries a player event that tells the source changed, pairing the event date from the JSON with
 * the source the player holds when the event is built. The factory reads nothing else from the
 * JSON, so the source reflects the player's state at the moment createEvent runs rather than any
 * data the page sent with the event.
 */
package com.valsafen.android.api.event.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

public class SourceChangeEvent extends PlayerEvent<SourceChangeEvent> {

    static final EventFactory<SourceChangeEvent, PlayerImpl> FACTORY = new EventFactory<SourceChangeEvent, PlayerImpl>() {
        @Override
        public SourceChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<SourceChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl context) {
            // The source is read from the context, not the JSON, so building the event later would
            // capture whatever source the player holds by then.
            return new SourceChangeEvent(eventType, DateUtil.extractEventDate(json), context.getSource());
        }
    };

    private final SourceDescription source;

    /**
     * Accepts a null source, which getSource then returns as is.
     */
    protected SourceChangeEvent(EventType<SourceChangeEvent> type, Date date, @Nullable SourceDescription source) {
        super(type, date);
        this.source = source;
    }

    @Nullable
    public SourceDescription getSource() {
        return source;
    }

    @NonNull
    @Override
    public String toString() {
        return "SourceChangeEvent{" +
                "source=" + source +
                "} " + super.toString();
    }
}
