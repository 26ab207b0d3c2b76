package com.valsafen.android.api.source;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsafen.android.api.player.track.texttrack.TextTrackKind;

/**
 * A TextTrackDescription
 */
public class TextTrackDescription {
    /**
     * The Java field cannot be named default because that is a keyword, so Gson maps it to that
     * JSON name here.
     */
    @SerializedName("default")
    private final boolean isDefault;
    private final TextTrackKind kind;
    private final String src;
    private final String srclang;
    private final String label;

    /**
     * Create new text track description with default values.
     *
     * @param src is the path to the text track
     **/
    public TextTrackDescription(String src) {
        // Not default, and kind, srclang and label stay null.
        this(src, false, null, null, null);
    }

    /**
     * Create new text track description.
     *
     * @param src is the path to the text track
     * @param isDefault when this is true, the default text track is selected
     * @param kind The kind of TextTrack (subtitles/captions/descriptions/chapters/metadata)
     * @param srclang language
     * @param label label
     **/
    public TextTrackDescription(String src, boolean isDefault, @Nullable TextTrackKind kind, @Nullable String srclang, @Nullable String label) {
        // Only src is required. A null kind, language or label is kept as null.
        if (src == null) {
            throw new NullPointerException("The src parameter is not allowed to be null");
        }
        this.isDefault = isDefault;
        this.kind = kind;
        this.src = src;
        this.srclang = srclang;
        this.label = label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Null when no kind was given.
     */
    public TextTrackKind getKind() {
        return kind;
    }

    public String getSrc() {
        return src;
    }

    @Nullable
    public String getSrclang() {
        return srclang;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    /**
     * src must be set before build(), or build() throws NullPointerException. isDefault is false
     * unless set.
     */
    public static class Builder {
        private String src;
        private boolean isDefault;
        private TextTrackKind kind;
        private String srclang;
        private String label;

        public static Builder textTrackDescription() {
            return new Builder();
        }

        public static Builder textTrackDescription(String src) {
            return textTrackDescription().src(src);
        }

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder isDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public Builder kind(TextTrackKind kind) {
            this.kind = kind;
            return this;
        }

        public Builder srclang(String srclang) {
            this.srclang = srclang;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public TextTrackDescription build() {
            return new TextTrackDescription(src, isDefault, kind, srclang, label);
        }
    }
}
