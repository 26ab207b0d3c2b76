/*
 * Describes an ad served through the Google IMA integration: the superclass gets the integration
 * tag, and this class keeps a source string and an optional time offset. The nested Builder
 * collects both values through chained setters and hands them to the two-argument constructor, so
 * a built description carries whatever time offset was set, or null when none was.
 */
package com.valsafen.android.api.source.addescription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.AdIntegration;

/**
 * IMA ad description.
 */
public class GoogleImaAdDescription extends AdDescription {
    private final String sources;

    @Nullable
    private String timeOffset;

    /**
     * Passes the fixed integration tag up, so callers only supply the source; the time offset
     * stays null.
     */
    public GoogleImaAdDescription(String sources) {
        super(AdIntegration.GOOGLE_IMA);
        this.sources = sources;
    }

    public GoogleImaAdDescription(String sources, @NonNull String timeOffset) {
        this(sources);
        this.timeOffset = timeOffset;
    }

    public String getSources() {
        return sources;
    }

    @Nullable
    public String getTimeOffset() {
        return timeOffset;
    }

    public static class Builder {
        private String sources;
        @Nullable
        private String timeOffset;

        public static Builder googleImaAdDescription() {
            return new Builder();
        }

        /**
         * Shortcut that starts a fresh builder and sets its source in one call.
         */
        public static Builder googleImaAdDescription(String source) {
            return googleImaAdDescription().source(source);
        }

        public Builder source(String source) {
            this.sources = source;
            return this;
        }

        public Builder timeOffset(String timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }

        public GoogleImaAdDescription build() {
            return new GoogleImaAdDescription(sources, timeOffset);
        }
    }
}
