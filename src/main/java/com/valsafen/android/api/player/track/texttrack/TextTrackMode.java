package com.valsafen.android.api.player.track.texttrack;

/**
 * The mode of TextTrack.
 * When text tracks are disabled, no cues are active, no events are fired; the user agent will act as if the track was not there.
 * When the mode is 'hidden', the cues are active and events fired, but the cues are not displayed.
 * The mode of a TextTrack instance indicates its current status.
 */
public enum TextTrackMode {
    DISABLED("disabled"), // The text track is not active.
    HIDDEN("hidden"), // The TextTrack mode's hidden.
    SHOWING("showing"); // The TextTrack mode's showing.

    private final String mode;

    TextTrackMode(String mode) {
        this.mode = mode;
    }

    /**
     * Retrieves the mode of a given mode string
     *
     * @return Return the mode or <code>null</code> when matching mode could not be found.
     */
    public static TextTrackMode from(String mode) {
        // The match is exact and case-sensitive. A null or unknown string matches no constant and
        // returns null rather than throwing, so callers must check for null.
        for (TextTrackMode textTrackMode : values()) {
            if (textTrackMode.getMode().equals(mode)) {
                return textTrackMode;
            }
        }
        return null;
    }

    public String getMode() {
        return mode;
    }

    /**
     * The result wraps the value, e.g. SHOWING gives "TextTrackMode{mode='showing'}". Use
     * getMode() when the bare string is needed.
     */
    @Override
    public String toString() {
        return "TextTrackMode{" +
                "mode='" + mode + '\'' +
                '}';
    }
}
