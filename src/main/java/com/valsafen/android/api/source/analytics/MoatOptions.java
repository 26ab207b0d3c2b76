/*
 * Holds settings for the MOAT analytics integration: a namespace and partner code, plus three
 * switches for ad id collection, location services and logging, each false unless turned on.
 * Instances come only from the nested Builder, which must be created with a namespace and partner
 * code. The other values are set through chained calls and passed to the private constructor by
 * build. All fields take part in equality and hashing.
 */
package com.valsafen.android.api.source.analytics;

import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * MOAT analytics options.
 */
public class MoatOptions implements AnalyticsDescription {
    /**
     * Marked transient, so Java serialization leaves these out; partnerCode and the integration
     * tag have no such marker.
     */
    private transient boolean disableAdIdCollection = false;
    private transient boolean disableLocationServices = false;
    private transient  boolean loggingEnabled = false;
    private final AnalyticsIntegration integration = AnalyticsIntegration.MOAT;
    private transient String namespace;
    private String partnerCode;

    private MoatOptions(@NonNull String namespace, @NonNull String partnerCode, boolean disableAdIdCollection, boolean disableLocationServices, boolean loggingEnabled) {
        this.namespace = namespace;
        this.partnerCode = partnerCode;
        this.disableAdIdCollection = disableAdIdCollection;
        this.disableLocationServices = disableLocationServices;
        this.loggingEnabled = loggingEnabled;
    }

    public boolean isAdIdCollectionDisabled() {
        return disableAdIdCollection;
    }

    public boolean isLocationServicesDisabled() {
        return disableLocationServices;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares the transient fields too, so equality covers values that serialization leaves
        // out.
        MoatOptions that = (MoatOptions) o;
        return disableAdIdCollection == that.disableAdIdCollection &&
                disableLocationServices == that.disableLocationServices &&
                loggingEnabled == that.loggingEnabled &&
                integration == that.integration &&
                Objects.equals(namespace, that.namespace) &&
                Objects.equals(partnerCode, that.partnerCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(integration, disableAdIdCollection, disableLocationServices, loggingEnabled, namespace, partnerCode);
    }

    @Override
    public AnalyticsIntegration getIntegration() {
        return integration;
    }

    public static class Builder {

        private boolean disableAdIdCollection = false;

        private boolean disableLocationServices = false;

        private boolean loggingEnabled = false;

        private final String namespace;

        private String partnerCode;

        /**
         * Kept only to fail: calling it always throws, so a builder without a namespace can never
         * be made.
         */
        @Deprecated
        public Builder() {
            throw new IllegalArgumentException("MOAT analytics requires namespace to be set! Please use Builder(namespace) constructor!");
        }

        /**
         * The supported constructor; namespace is final here and cannot change after this point,
         * while the partner code can still be overwritten.
         */
        public Builder(String namespace, String partnerCode) {
            this.namespace = namespace;
            this.partnerCode = partnerCode;
        }

        /**
         * Overwrites the partner code already given to the constructor; the last value set before
         * build wins.
         */
        @Deprecated
        public Builder setPartnerCode(String partnerCode) {
            this.partnerCode = partnerCode;
            return this;
        }

        public Builder disableAdIdCollection(boolean disableAdIdCollection) {
            this.disableAdIdCollection = disableAdIdCollection;
            return this;
        }

        public Builder disableLocationServices(boolean disableLocationServices) {
            this.disableLocationServices = disableLocationServices;
            return this;
        }

        public Builder loggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        /**
         * Each call returns a new instance with the builder's current settings.
         */
        public MoatOptions build() {
            return new MoatOptions(namespace, partnerCode, disableAdIdCollection, disableLocationServices, loggingEnabled);
        }
    }
}
