/*
 * Immutable value object pairing an optional ABR strategy type with optional metadata, assembled
 * through the nested Builder. Callers chain setType and setMetadata, then build() copies whatever
 * was set into a new instance; any field never set stays null, as does its getter's result.
 */
package com.valsafen.android.api.abr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Pojo class containing configuration of abr strategy of the player.
 */
public class AbrStrategyConfiguration {

    @Nullable
    private final AbrStrategyType type;
    @Nullable
    private final AbrStrategyMetadata metadata;

    /**
     * Private, so instances come only from Builder.build().
     */
    private AbrStrategyConfiguration(@Nullable final AbrStrategyType type, @Nullable final AbrStrategyMetadata metadata) {
        this.type = type;
        this.metadata = metadata;
    }

    @Nullable
    public AbrStrategyType getType() {
        return type;
    }

    @Nullable
    public AbrStrategyMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {

        @Nullable private AbrStrategyType type;
        @Nullable private AbrStrategyMetadata metadata;

        @NonNull
        public static Builder abrStrategyConfiguration() {
            return new Builder();
        }

        @NonNull
        public Builder setType(@NonNull final AbrStrategyType type) {
            this.type = type;
            return this;
        }

        @NonNull
        public Builder setMetadata(@NonNull final AbrStrategyMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        @NonNull
        public AbrStrategyConfiguration build() {
            // Each call snapshots the builder's current fields, so later setter calls leave
            // configurations already built unchanged.
            return new AbrStrategyConfiguration(type, metadata);
        }
    }
}
