package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Clear key configuration for {@link DRMConfiguration}.
 * Use {@link Builder} to create the configuration object.
 */
public class ClearkeyKeySystemConfiguration extends KeySystemConfiguration {
    /**
     * The array is stored and returned by getKeys without copying, so later changes by the caller
     * show up in this object.
     */
    private final ClearkeyDecryptionKey[] keys;

    /**
     * The license URL goes to the base constructor, which throws NullPointerException when it is
     * null; keys may be null.
     */
    public ClearkeyKeySystemConfiguration(@Nullable ClearkeyDecryptionKey[] keys, String licenseAcquisitionURL) {
        super(licenseAcquisitionURL);
        this.keys = keys;
    }

    public ClearkeyKeySystemConfiguration(@Nullable ClearkeyDecryptionKey[] keys, String licenseAcquisitionURL, @Nullable Map<String, String> headers, boolean useCredentials, @Nullable Map<String, String> queryParameters) {
        super(licenseAcquisitionURL, headers, useCredentials, queryParameters);
        this.keys = keys;
    }

    public ClearkeyDecryptionKey[] getKeys() {
        return keys;
    }

    public static class Builder {
        private ClearkeyDecryptionKey[] keys;
        private String licenseAcquisitionURL;
        private Map<String, String> headers;

        private boolean useCredentials;

        @Nullable
        private Map<String, String> queryParameters;

        /**
         * Private so clearkeyKeySystemConfiguration(url) is the only entry point.
         */
        private Builder() {}

        public static Builder clearkeyKeySystemConfiguration(String url) {
            Builder bld = new Builder();
            bld.licenseAcquisitionURL = url;
            return bld;
        }

        public Builder keys(ClearkeyDecryptionKey[] keys) {
            this.keys = keys;
            return this;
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
         * Unset headers arrive as null and the base class keeps its own empty map instead;
         * queryParameters stays null. This builder cannot set licenseType, so it stays null.
         */
        public ClearkeyKeySystemConfiguration build() {
            return new ClearkeyKeySystemConfiguration(keys, licenseAcquisitionURL, headers, useCredentials, queryParameters);
        }
    }

    /**
     * Clear key decryption key, consists of an identifier and the actual value
     */
    public static class ClearkeyDecryptionKey {
        private String id;
        private String value;

        public ClearkeyDecryptionKey(String id, String value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
