/*
 * Holds per-source settings for the AGAMA analytics integration: a required asset and stream type,
 * plus an optional CDN, content details and service name. Instances come only from the nested
 * Builder, whose static factory takes the two required values and whose chained setters fill the
 * optional ones before build passes them all to the private constructor. The integration tag is
 * fixed to AGAMA and takes part in equality and hashing along with every other field, so two
 * configurations match only when all values agree.
 */
package com.valsafen.android.api.source.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.ssai.StreamType;

import java.util.Objects;

/**
 * Agama source configuration. This is required for AGAMA analytics.
 */
public class AgamaSourceConfiguration  implements AnalyticsDescription {
    /**
     * Set at construction and never reassigned here, so every instance reports AGAMA from
     * getIntegration.
     */
    private AnalyticsIntegration integration = AnalyticsIntegration.AGAMA;
    @NonNull
    private String asset;
    @NonNull
    private StreamType streamType;

    @Nullable
    private String cdn;
    @Nullable
    private String contentTitle;
    @Nullable
    private String contentType;
    @Nullable
    private String contentDescription;
    @Nullable
    private AgamaServiceName serviceName;


    /**
     * Private, so the Builder is the only way to create instances; values are stored as given, and
     * nothing here checks the non-null ones.
     */
    private AgamaSourceConfiguration(@NonNull String asset, @NonNull StreamType streamType, @Nullable String cdn, @Nullable String contentTitle, @Nullable String contentType, @Nullable String contentDescription, @Nullable AgamaServiceName serviceName) {
        this.asset = asset;
        this.streamType = streamType;
        this.cdn = cdn;
        this.contentTitle = contentTitle;
        this.contentType = contentType;
        this.contentDescription = contentDescription;
        this.serviceName = serviceName;
    }

    @Override
    public AnalyticsIntegration getIntegration() {
        return integration;
    }

    @Nullable
    public String getCdn() {
        return cdn;
    }

    public String getAsset() {
        return asset;
    }

    @Nullable
    public String getContentTitle() {
        return contentTitle;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    @Nullable
    public String getContentType() {
        return contentType;
    }

    @Nullable
    public String getContentDescription() {
        return contentDescription;
    }

    @Nullable
    public AgamaServiceName getServiceName() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // base instance.
        if (o == null || getClass() != o.getClass()) return false;
        AgamaSourceConfiguration that = (AgamaSourceConfiguration) o;
        // Every field uses a null-tolerant comparison, so unset optional values compare equal to
        // each other.
        return integration == that.integration &&
                Objects.equals(asset, that.asset) &&
                Objects.equals(streamType, that.streamType) &&
                Objects.equals(cdn, that.cdn) &&
                Objects.equals(contentTitle, that.contentTitle) &&
                Objects.equals(contentType, that.contentType) &&
                Objects.equals(contentDescription, that.contentDescription) &&
                Objects.equals(serviceName, that.serviceName);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal instances have equal hash codes.
        return Objects.hash(integration, asset, streamType, cdn, contentTitle, contentType, contentDescription, serviceName);
    }

    public static class Builder {
        private String asset;
        private StreamType streamType;

        private String cdn;
        private String contentTitle;
        private String contentType;
        private String contentDescription;
        private AgamaServiceName serviceName;

        private Builder() {}

        /**
         * The only entry point to a Builder, so asset and stream type are always supplied first;
         * the optional setters can follow in any order, and a repeated call overwrites the earlier
         * value.
         */
        public static Builder agamaSourceConfiguration(@NonNull String asset, @NonNull StreamType streamType) {
            Builder bld = new Builder();
            bld.asset = asset;
            bld.streamType = streamType;
            return bld;
        }

        /**
         * CDN
         * The content delivery network that was used for this stream (e.g. AKAMAI, LEVEL3, EDGECAST)
         */
        public Builder cdn(String cdn) {
            this.cdn = cdn;
            return this;
        }

        /**
         * Content title optional
         */
        public Builder contentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        /**
         * Content Type optional
         */
        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Content Description optional
         */
        public Builder contentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        /**
         * AGAMA service name
         */
        public Builder serviceName(AgamaServiceName serviceName) {
            this.serviceName = serviceName;
            return this;
        }



        /**
         * Can be called more than once; each call yields a new instance with the builder's current
         * values.
         */
        public AgamaSourceConfiguration build() {
            return new AgamaSourceConfiguration(asset, streamType, cdn, contentTitle, contentType, contentDescription, serviceName);
        }
    }
}
