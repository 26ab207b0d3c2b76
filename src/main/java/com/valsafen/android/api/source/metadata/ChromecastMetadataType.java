/*
 * Lists the content types for Chromecast metadata, each pairing a lowercase name, which Gson uses
 * through @SerializedName, with an integer native code; fromName maps a name back to a constant.
 */
package com.valsafen.android.api.source.metadata;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Enumeration of possible {@link ChromecastMetadataDescription} types
 */
public enum ChromecastMetadataType {
    @SerializedName("movie")
    MOVIE("movie", 1),
    @SerializedName("audio")
    AUDIO("audio", 3),
    @SerializedName("tv-show")
    TV_SHOW("tv-show", 2),
    @SerializedName("generic")
    GENERIC("generic", 0);

    /**
     * Alternative name that is also accepted for the audio variant
     */
    private static final String ACTUAL_AUDIO_TYPE_NAME = "MUSIC_TRACK";

    private final String type;
    private final int nativeType;

    ChromecastMetadataType(String type, int nativeType) {
        this.type = type;
        this.nativeType = nativeType;
    }

    /**
     * Returns null for null and AUDIO for "MUSIC_TRACK". Otherwise it upper-cases the name and
     * turns dashes into underscores, so "tv-show" gives TV_SHOW, while an unknown name makes
     * valueOf throw IllegalArgumentException.
     */
    public static ChromecastMetadataType fromName(String value) {
        if (value == null) {
            return null;
        }
        if (value.equals(ACTUAL_AUDIO_TYPE_NAME)) {
            return ChromecastMetadataType.AUDIO;
        }
        return ChromecastMetadataType.valueOf(value.toUpperCase(Locale.ROOT).replaceAll("-", "_"));
    }

    public String getType() {
        return type;
    }

    public int getNativeType() {
        return nativeType;
    }
}
