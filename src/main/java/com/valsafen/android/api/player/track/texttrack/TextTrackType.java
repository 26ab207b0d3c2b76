package com.valsafen.android.api.player.track.texttrack;

/**
 * This is type a of a text track.
 */
public enum TextTrackType {

    /**
     * NONE is also what from() returns for any unmatched input.
     */
    NONE(""), /// The none text track type.
    SRT("srt"), /// The srt text track type.
    TTML("ttml"), // The ttml text track type.
    WEBVTT("webvtt"), // The webvtt text track type.
    EMSG("emsg"), // The emsg text track type.
    EVENTSTREAM("eventstream"), // The eventstream text track type.
    ID3("id3"), // The id3 text track type.
    CEA608("cea608"); // The cea 608 text track type.

    private final String type;

    TextTrackType(String type) {
        this.type = type;
    }

    /**
     * Retrieves the track type of a given type string
     *
     * @return Return the track type or <code>NONE</code> when matching track type could not be found.
     */
    public static TextTrackType from(String type) {
        // The match is exact and case-sensitive. Unlike TextTrackMode.from, a null or unknown
        // string never yields null; it falls back to NONE.
        for (TextTrackType textTrackType : values()) {
            if (textTrackType.getType().equals(type)) {
                return textTrackType;
            }
        }
        return NONE;
    }

    public String getType() {
        return type;
    }

    /**
     * The result wraps the value, e.g. TTML gives "TextTrackType{type='ttml'}".
     */
    @Override
    public String toString() {
        return "TextTrackType{" +
                "type='" + type + '\'' +
                '}';
    }
}
