package com.valsafen.android.api.player.track.texttrack;

/**
 * The loading state of a text track, in the page's numbering (0 to 3).
 */
public enum TextTrackReadyState {
    NONE, LOADING, LOADED, ERROR;

    public static TextTrackReadyState from(int value) {
        return value >= 0 && value < values().length ? values()[value] : NONE;
    }
}
