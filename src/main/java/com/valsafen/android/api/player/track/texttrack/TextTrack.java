package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;

/**
 * A text track of the player.
 * A text track instance contains three pieces of information: a kind, a label, and a language.
 */
public interface TextTrack extends Track {
    /**
     * The current readiness state of the track
     *
     * @return TextTrackReadyState
     */
    TextTrackReadyState getReadyState();

    /**
     * The textTrack mode.
     * When text tracks are disabled, no cues are active,
     * no events are fired; the user agent will act as if the track was not there.
     * When the mode is 'hidden', the cues are active and events fired, but the cues are not displayed.
     * The mode of a TextTrack instance indicates its current status.
     *
     * @return TextTrackMode
     */
    TextTrackMode getMode();

    /**
     * Sets the TextTrackMode mode.
     *
     * @param mode
     *            The TextTrackMode
     */
    void setMode(TextTrackMode mode);

    /**
     * The cue list of this text track
     *
     * @return list of the cues
     */
    TextTrackCueList getCues();

    /**
     * The cue list of the active cues in the text track
     *
     * @return Readonly list of the current active cues
     */
    TextTrackCueList getActiveCues();

    /**
     * The inband metadata track dispatch type.
     *
     * @return the InbandMetadataTrackDispatchType
     */
    String getInBandMetadataTrackDispatchType();

    /**
     * The textTrack track type
     *
     * @return the TextTrackType
     */
    TextTrackType getType();
}
