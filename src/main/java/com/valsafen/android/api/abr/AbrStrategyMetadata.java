/*
 * Immutable holder for an optional bitrate, created only through the nested Builder; getBitrate
 * returns null unless setBitrate ran before build().
 */
package com.valsafen.android.api.abr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Pojo class containing extra abr strategy metadata.
 */
public class AbrStrategyMetadata {

    @Nullable
    private final Integer bitrate;

    private AbrStrategyMetadata(@Nullable final Integer bitrate) {
        this.bitrate = bitrate;
    }

    @Nullable
    public Integer getBitrate() {
        return bitrate;
    }

    public static class Builder {

        @Nullable private Integer bitrate;

        @NonNull
        public static Builder abrStrategyMetadata() {
            return new Builder();
        }

        @NonNull
        public Builder setBitrate(final int bitrate) {
            // The int is boxed into an Integer, so once set the value is non-null; no range check
            // is made, so zero or negative values pass through.
            this.bitrate = bitrate;
            return this;
        }

        @NonNull
        public AbrStrategyMetadata build() {
            return new AbrStrategyMetadata(bitrate);
        }
    }
}
