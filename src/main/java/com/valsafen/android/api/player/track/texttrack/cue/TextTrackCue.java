package com.valsafen.android.api.player.track.texttrack.cue;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;

/**
 * A cue of a text track. Its enter and exit events are the ones of
 * {@link com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes}.
 */
public interface TextTrackCue extends EventDispatcher<TextTrackCueEvent> {

    String getId();

    /**
     * The time, in seconds, at which the cue becomes active.
     */
    double getStartTime();

    /**
     * The time, in seconds, at which the cue stops being active.
     */
    double getEndTime();

    /**
     * The cue's content: its text, or the JSON text of content that is no string.
     */
    String getContent();
}
