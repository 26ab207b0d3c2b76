/*
 * Base for events raised on a single text track cue, carrying that cue alongside the event type
 * and program date time handed to Event.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

import java.util.Date;

/**
 * E is the concrete subclass, so that Event is typed to it.
 */
public abstract class TextTrackCueEvent<E extends TextTrackCueEvent> extends Event<E> {

    /**
     * Set once in the constructor and never replaced.
     */
    private final TextTrackCue cue;

    protected TextTrackCueEvent(@NonNull EventType<E> type,
                                @NonNull Date currentProgramDateTime,
                                @NonNull TextTrackCue cue) {
        super(type, currentProgramDateTime);
        this.cue = cue;
    }

    /**
     * The {@link TextTrackCue} instance on which the event occurred.
     */
    @NonNull
    public TextTrackCue getCue() {
        return cue;
    }
}
