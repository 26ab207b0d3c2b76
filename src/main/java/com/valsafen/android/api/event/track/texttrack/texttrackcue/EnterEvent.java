/*
 * Carries a cue-enter event whose cue is the context object the factory receives, not anything
 * read from the JSON. The JSON supplies only the event date; the TextTrackCueImpl passed to
 * createEvent becomes the event's cue, which the superclass holds and getCue returns.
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
 * The cue became active.
 */
public class EnterEvent extends TextTrackCueEvent<EnterEvent> {

    static final EventFactory<EnterEvent, TextTrackCueImpl> FACTORY = new EventFactory<EnterEvent, TextTrackCueImpl>() {
        @Override
        public EnterEvent createEvent(JavaScript javaScript, EventTypeImpl<EnterEvent, TextTrackCueImpl> eventType, JSONObject json, TextTrackCueImpl context) {
            // The context itself becomes the cue, so the event refers to the live cue object and
            // any later change to that cue shows through the event.
            return new EnterEvent(eventType, DateUtil.extractEventDate(json), context);
        }
    };

    protected EnterEvent(@NonNull EventType<EnterEvent> type, @NonNull Date date, @NonNull TextTrackCue cue) {
        super(type, date, cue);
    }

    /**
     * getCue is used because the cue is stored in the superclass; the cue's own toString decides
     * what appears here.
     */
    @NonNull
    @Override
    public String toString() {
        return "EnterEvent{" +
                "cue=" + getCue() +
                "} " + super.toString();
    }
}
