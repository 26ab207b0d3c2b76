/*
 * Describes an Xstream DRM pre-integration: a required stream id and ticket-acquisition URL, an
 * optional session id, and optional FairPlay, PlayReady and Widevine settings. The constructor is
 * private, so instances come only from the nested Builder. The Builder's constructor takes the two
 * required strings, and its chained setters fill in the rest before build. The key systems go to
 * the superclass with the XSTREAM id, while equality and hashing here use only the three strings.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.FairPlayKeySystemConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Objects;

public class XstreamConfiguration extends DRMPreIntegrationConfiguration {
    @Nullable
    private final String sessionId;
    @NonNull
    private final String streamId;
    @NonNull
    private final String ticketAcquisitionURL;

    private XstreamConfiguration(@Nullable String sessionId,
                                 @NonNull String streamId,
                                 @NonNull String ticketAcquisitionURL,
                                 @Nullable FairPlayKeySystemConfiguration fairPlay,
                                 @Nullable KeySystemConfiguration playReady,
                                 @Nullable KeySystemConfiguration widevine) {
        super(DRMIntegrationId.XSTREAM, fairPlay, playReady, widevine, null);
        this.sessionId = sessionId;
        this.streamId = streamId;
        this.ticketAcquisitionURL = ticketAcquisitionURL;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @NonNull
    public String getStreamId() {
        return streamId;
    }

    @NonNull
    public String getTicketAcquisitionUrl() {
        return ticketAcquisitionURL;
    }

    /**
     * Two configurations with the same session id, stream id and URL are equal even when their
     * key-system settings differ, because only these three fields are compared; a null session id
     * matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XstreamConfiguration)) return false;
        XstreamConfiguration that = (XstreamConfiguration) o;
        // Objects.equals compares the nullable session id without a NullPointerException.
        return Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(streamId, that.streamId) &&
                Objects.equals(ticketAcquisitionURL, that.ticketAcquisitionURL);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal configurations hash alike; a null session
        // id is hashed without error.
        return Objects.hash(sessionId, streamId, ticketAcquisitionURL);
    }

    public static class Builder {
        @Nullable
        private String sessionId;
        @NonNull
        private final String streamId;
        @NonNull
        private final String ticketAcquisitionURL;
        @Nullable
        private FairPlayKeySystemConfiguration fairplay;
        @Nullable
        private KeySystemConfiguration playready;
        @Nullable
        private KeySystemConfiguration widevine;

        public Builder(@NonNull String streamId, @NonNull String ticketAcquisitionURL) {
            this.streamId = streamId;
            this.ticketAcquisitionURL = ticketAcquisitionURL;
        }

        @NonNull
        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder fairplay(FairPlayKeySystemConfiguration configuration) {
            this.fairplay = configuration;
            return this;
        }

        public Builder playready(KeySystemConfiguration configuration) {
            this.playready = configuration;
            return this;
        }

        public Builder widevine(KeySystemConfiguration configuration) {
            this.widevine = configuration;
            return this;
        }

        @NonNull
        public XstreamConfiguration build() {
            return new XstreamConfiguration(sessionId, streamId, ticketAcquisitionURL, fairplay, playready, widevine);
        }
    }
}
