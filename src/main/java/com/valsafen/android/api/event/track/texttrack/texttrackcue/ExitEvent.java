/*
 * Carries a cue-exit event whose cue is the TextTrackCueImpl handed to the factory as context.
 * Only the event date comes from the JSON; the cue is passed to TextTrackCueEvent, which stores it
 * for getCue.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * The cue stopped being active.
 */
public class ExitEvent extends TextTrackCueEvent<ExitEvent> {

    static final EventFactory<ExitEvent, TextTrackCueImpl> FACTORY = new EventFactory<ExitEvent, TextTrackCueImpl>() {
        @Override
        public ExitEvent createEvent(JavaScript javaScript, EventTypeImpl<ExitEvent, TextTrackCueImpl> eventType, JSONObject json, TextTrackCueImpl context) {
            // The context is stored as is, so the event points at the same cue instance that fired
            // it, not at a copy.
            return new ExitEvent(eventType, DateUtil.extractEventDate(json), context);
        }
    };

    protected ExitEvent(@NonNull EventType<ExitEvent> type, @NonNull Date date, @NonNull TextTrackCue cue) {
        super(type, date, cue);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the cue through getCue, since this class keeps no field of its own, and then
        // appends the superclass's text.
        return "ExitEvent{" +
                "cue=" + getCue() +
                "} " + super.toString();
    }
}
