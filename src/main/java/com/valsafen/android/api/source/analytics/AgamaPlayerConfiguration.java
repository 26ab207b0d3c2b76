package com.valsafen.android.api.source.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Objects;

/**
 * Analytics player configuration. This is required for AGAMA analytics.
 */
public class AgamaPlayerConfiguration implements AnalyticsDescription {

    /**
     * Final and fixed to AGAMA, so getIntegration always reports AGAMA, and the value still takes
     * part in equals and hashCode.
     */
    private final AnalyticsIntegration integration = AnalyticsIntegration.AGAMA;
    @NonNull
    private String config;
    @Nullable
    private AgamaLogLevel logLevel;
    @Nullable
    private String application;
    @Nullable
    private String applicationVersion;
    @Nullable
    private String userAccountID;

    /**
     * Private, so instances come only from the Builder, which takes config through its only
     * factory method.
     */
    private AgamaPlayerConfiguration(@NonNull String config, @Nullable AgamaLogLevel logLevel, @Nullable String application, @Nullable String applicationVersion, @Nullable String userAccountID) {
        this.config = config;
        this.logLevel = logLevel;
        this.application = application;
        this.applicationVersion = applicationVersion;
        this.userAccountID = userAccountID;
    }

    @NonNull
    public String getConfig() {
        return config;
    }

    @Nullable
    public AgamaLogLevel getLogLevel() {
        return logLevel;
    }

    @Nullable
    public String getApplication() {
        return application;
    }

    @Nullable
    public String getApplicationVersion() {
        return applicationVersion;
    }

    @Nullable
    public String getUserAccountID() {
        return userAccountID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AgamaPlayerConfiguration that = (AgamaPlayerConfiguration) o;
        // config is compared with equals directly, so it must be non-null here; the optional
        // strings use Objects.equals, so null matches null. logLevel is compared by reference.
        return integration == that.integration &&
                config.equals(that.config) &&
                logLevel == that.logLevel &&
                Objects.equals(application, that.application) &&
                Objects.equals(applicationVersion, that.applicationVersion) &&
                Objects.equals(userAccountID, that.userAccountID);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal configurations always share a hash
        // code.
        return Objects.hash(integration, config, logLevel, application, applicationVersion, userAccountID);
    }

    @Override
    public AnalyticsIntegration getIntegration() {
        return integration;
    }

    public static class Builder {

        private String config;
        private AgamaLogLevel logLevel;
        private String application;
        private String applicationVersion;
        /**
         * build passes this value into the configuration's userAccountID field.
         */
        private String userAcountID;

        /**
         * Private so agamaPlayerConfiguration(config) is the only entry point and config is
         * supplied before any optional value.
         */
        private Builder() {}

        public static Builder agamaPlayerConfiguration(@NonNull String config) {
            Builder bld = new Builder();
            bld.config = config;
            return bld;
        }

        public Builder logLevel(AgamaLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * application - The application that instantiates AGAMA and ValsaFen. This is useful for a vendor ecosystem where multiple applications use the same player.
         */
        public Builder application(String application) {
            this.application = application;
            return this;
        }

        /**
         * application version - The version of the application that instantiates ValsaFen. This can be used to correlate any player behaviour with new application versions.
         */
        public Builder applicationVersion(String applicationVersion) {
            this.applicationVersion = applicationVersion;
            return this;
        }

        /**
         * customer account ID - This can be used for billing purposes when there are multiple customer accounts in the same ValsaFen instance.
         */
        public Builder userAcountID(String userAcountID) {
            this.userAcountID = userAcountID;
            return this;
        }

        /**
         * No field is validated here; anything left unset reaches the configuration as null. Each
         * call makes a new instance, so the builder can be reused.
         */
        public AgamaPlayerConfiguration build() {
            return new AgamaPlayerConfiguration(config, logLevel, application, applicationVersion, userAcountID);
        }
    }
}
