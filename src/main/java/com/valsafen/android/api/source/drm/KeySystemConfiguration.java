package com.valsafen.android.api.source.drm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Key system configuration for license acquisition, used as the base class for the different DRM configurations.
 */
public class KeySystemConfiguration {
    /**
     * Starts as an empty map and is replaced only by a non-null argument, so getHeaders never
     * returns null.
     */
    private Map<String, String> headers = new HashMap<>();
    @Nullable
    private Map<String, String> queryParameters = null;

    private final boolean useCredentials;
    private final String licenseAcquisitionURL;

    @Nullable
    private LicenseType licenseType = null;

    /**
     * The only constructor that takes licenseType. Both public constructors pass null, so a
     * license type can be set only through the Builder.
     */
    private KeySystemConfiguration(String licenseAcquisitionURL, @Nullable Map<String, String> headers, boolean useCredentials, @Nullable Map<String, String> queryParameters, @Nullable LicenseType licenseType) {
        // Fails at construction with a clear message, so a missing URL can't reach license
        // acquisition.
        if (licenseAcquisitionURL == null) {
            throw new NullPointerException("The licenseAcquisitionURL is not allowed to be null");
        }
        this.licenseAcquisitionURL = licenseAcquisitionURL;
        // A null map keeps the empty default. A map that is passed in is stored without copying,
        // so the caller's later changes show through the read-only view.
        if (headers != null) {
            this.headers = headers;
        }
        this.useCredentials = useCredentials;
        // Unlike headers, this stays null when not given, and getQueryParameters then returns
        // null.
        this.queryParameters = queryParameters;
        this.licenseType = licenseType;
    }

    public KeySystemConfiguration(String licenseAcquisitionURL) {
        this(licenseAcquisitionURL, null, false, null);
    }

    public KeySystemConfiguration(String licenseAcquisitionURL, @Nullable Map<String, String> headers, boolean useCredentials, @Nullable Map<String, String> queryParameters) {
        this(licenseAcquisitionURL, headers, useCredentials, queryParameters, null);
    }

    /**
     * Get the license acquisition URL for the chosen DRM configuration.
     * @return String licenseAcquisitionURL The URL that is used to acquire the license.
     */
    public String getLicenseAcquisitionURL() {
        return licenseAcquisitionURL;
    }

    /**
     * Returns read-only view of the headers which will be added to the license acquisition session
     *
     * @return read-only view of headers
     */
    public Map<String, String> getHeaders() {
        // Provide read-only view of the header
        return Collections.unmodifiableMap(headers);
    }

    public boolean isUseCredentials() {
        return this.useCredentials;
    }

    /**
     * Get the license type.
     * A license type defines the valid license duration.
     *
     * @return The license type that should be used (persisted, temporary or streaming)
     */
    @Nullable
    public LicenseType getLicenseType() {
        return this.licenseType;
    }

    /**
     * Returns read-only view of the query parameters for license acquisition session
     *
     * @return read-only view of query parameters
     */
    @Nullable
    public Map<String, String> getQueryParameters() {
        // A fresh read-only wrapper is made on each call, and it reflects later changes to the
        // underlying map.
        return queryParameters != null
                // Provide read-only view of the query parameters
                ? Collections.unmodifiableMap(queryParameters)
                : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares only the fields declared here, using instanceof, so subclasses that don't
        // override equals are compared on these fields alone.
        if (!(o instanceof KeySystemConfiguration)) return false;
        KeySystemConfiguration that = (KeySystemConfiguration) o;
        // Headers are compared by content; a null argument was stored as an empty map, so it
        // equals an explicitly empty one.
        return useCredentials == that.useCredentials &&
                Objects.equals(licenseAcquisitionURL, that.licenseAcquisitionURL) &&
                Objects.equals(headers, that.headers) &&
                Objects.equals(queryParameters, that.queryParameters) &&
                (licenseType == that.licenseType);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares.
        return Objects.hash(licenseAcquisitionURL, useCredentials, headers, queryParameters, licenseType);
    }

    public static class Builder {
        private String licenseAcquisitionURL;
        private Map<String, String> headers;

        private boolean useCredentials;

        @Nullable
        private Map<String, String> queryParameters;

        @Nullable
        private LicenseType licenseType;

        /**
         * Private so keySystemConfiguration(url) is the only entry point.
         */
        private Builder() {}

        public static Builder keySystemConfiguration(String licenseAcquisitionURL) {
            Builder bld = new Builder();
            bld.licenseAcquisitionURL = licenseAcquisitionURL;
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
         * Set the license type.
         * A license type defines the valid license duration.
         *
         * @param type The license type that should be used (persisted, temporary or streaming)
         * @return This builder
         */
        public Builder licenseType(@NonNull LicenseType type) {
            // The @NonNull is not checked; passing null leaves the license type unset.
            this.licenseType = type;
            return this;
        }

        /**
         * A null URL given to keySystemConfiguration surfaces here as a NullPointerException from
         * the constructor.
         */
        public KeySystemConfiguration build() {
            return new KeySystemConfiguration(licenseAcquisitionURL, headers, useCredentials, queryParameters, licenseType);
        }
    }
}
