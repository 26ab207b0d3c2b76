package com.valsafen.android.api.player.track.texttrack;

import com.google.gson.annotations.SerializedName;

/**
 * The Text Track Kind.
 */
public enum TextTrackKind {
    /**
     * Each serialized name equals the string passed to the constructor, so Gson output and
     * getType() give the same value for every kind.
     */
    @SerializedName("subtitles")
    SUBTITLES("subtitles"), // The text track kind subtitles.
    @SerializedName("captions")
    CAPTIONS("captions"), // The text track kind captions.
    @SerializedName("descriptions")
    DESCRIPTIONS("descriptions"), // The text track kind descriptions.
    @SerializedName("chapters")
    CHAPTERS("chapters"), // The text track kind chapters.
    @SerializedName("metadata")
    METADATA("metadata"); // The text track kind metadata.

    private final String type;

    TextTrackKind(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
