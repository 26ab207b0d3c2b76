package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Fairplay configuration for {@link DRMConfiguration}.
 * Use {@link Builder} to create the configuration object.
 */
public class FairPlayKeySystemConfiguration extends KeySystemConfiguration {
    /**
     * Not validated, so it may be null, unlike the license URL, which the base class checks.
     */
    private final String certificateURL;

    public FairPlayKeySystemConfiguration(String certificateURL, String licenseAcquisitionURL) {
        super(licenseAcquisitionURL);
        this.certificateURL = certificateURL;
    }

    public FairPlayKeySystemConfiguration(String certificateURL, String licenseAcquisitionURL, @Nullable Map<String, String> headers, boolean useCredentials, @Nullable Map<String, String> queryParameters) {
        super(licenseAcquisitionURL, headers, useCredentials, queryParameters);
        this.certificateURL = certificateURL;
    }

    /**
     * Get certificate which should be used for the fairplay session.
     * @return certificateURL The certificate URL used for the fairplay session.
     */
    public String getCertificateURL() {
        return certificateURL;
    }

    public static class Builder {
        private String certificateURL;
        private String licenseAcquisitionURL;
        private Map<String, String> headers;

        private boolean useCredentials;

        @Nullable
        private Map<String, String> queryParameters;

        /**
         * Private so fairPlayKeySystemConfiguration is the only entry point.
         */
        private Builder() {}

        /**
         * The license URL comes first, then the certificate URL, which is the reverse of the
         * constructor order.
         */
        public static Builder fairPlayKeySystemConfiguration(String licenseAcquisitionURL, String certificateURL ) {
            Builder bld = new Builder();
            bld.licenseAcquisitionURL = licenseAcquisitionURL;
            bld.certificateURL = certificateURL;
            return bld;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder useCredentials(boolean credentials) {
            this.useCredentials = credentials;
            return this;
        }

        /**
         * Query parameters can be set to signal the server different options of
         * the own playback situation, e.g. user credentials.
         *
         * @param queryParameters The query parameters as dictionary which should be
         *                        appended to the license acquisition URL
         * @return This builder
         */
        public Builder queryParameters(@Nullable Map<String, String> queryParameters) {
            this.queryParameters = queryParameters;
            return this;
        }

        /**
         * Unset headers fall back to the base class's empty map; this builder cannot set
         * licenseType, so it stays null.
         */
        public FairPlayKeySystemConfiguration build() {
            return new FairPlayKeySystemConfiguration(certificateURL, licenseAcquisitionURL, headers, useCredentials, queryParameters);
        }
    }
}
