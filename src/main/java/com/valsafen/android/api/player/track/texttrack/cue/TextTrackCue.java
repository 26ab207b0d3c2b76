package com.valsafen.android.api.player.track.texttrack.cue;

/**
 * A cue of a text track.
 */
public interface TextTrackCue {
}
