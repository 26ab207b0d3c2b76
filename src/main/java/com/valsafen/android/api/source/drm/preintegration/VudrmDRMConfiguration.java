/*
 * Holds a token plus optional PlayReady and Widevine key-system settings for the VUDRM
 * pre-integration. The key systems and the VUDRM integration id go to the shared superclass, and
 * the token stays here. The nested Builder starts from vudrmDrm with the token, takes optional key
 * systems through chained setters, and build passes them to the public constructor.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

public class VudrmDRMConfiguration extends DRMPreIntegrationConfiguration {
    private final String token;

    public VudrmDRMConfiguration(String token, @Nullable KeySystemConfiguration playready, @Nullable KeySystemConfiguration widevine) {
        // FairPlay and the final superclass argument are passed as null, so this integration
        // carries only PlayReady and Widevine settings.
        super(DRMIntegrationId.VUDRM, null, playready, widevine, null);
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private String token;
        private KeySystemConfiguration playready;
        private KeySystemConfiguration widevine;

        private Builder() { }

        public static Builder vudrmDrm(String token) {
            Builder builder = new Builder();
            builder.token = token;
            return builder;
        }

        public Builder playready(KeySystemConfiguration configuration) {
            this.playready = configuration;
            return this;
        }

        public Builder widevine(KeySystemConfiguration configuration) {
            this.widevine = configuration;
            return this;
        }

        public VudrmDRMConfiguration build() {
            return new VudrmDRMConfiguration(token, playready, widevine);
        }
    }
}
