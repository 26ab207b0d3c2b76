/*
 * Extends the base key-system configuration with an optional customdata string. Two constructors
 * forward to the parent either the license URL alone, or the URL with headers, a credentials flag
 * and query parameters. The nested Builder starts from keyOsKeySystemConfiguration(url) and
 * collects the optional values through chained setters. In build() it always calls the longer
 * constructor.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Map;

public class KeyOSKeySystemConfiguration extends KeySystemConfiguration {
  @Nullable
  private final String customdata;

  public KeyOSKeySystemConfiguration(@Nullable String customdata, String licenseAcquisitionURL) {
    super(licenseAcquisitionURL);
    this.customdata = customdata;
  }

  public KeyOSKeySystemConfiguration(@Nullable String customdata, String licenseAcquisitionURL, @Nullable Map<String, String> headers, boolean useCredentials, @Nullable Map<String, String> queryParameters) {
    super(licenseAcquisitionURL, headers, useCredentials, queryParameters);
    this.customdata = customdata;
  }

  @Nullable
  public String getCustomdata() {
    return customdata;
  }

  public static class Builder {
    private String customdata;
    private String licenseAcquisitionURL;
    private Map<String, String> headers;
    /**
     * Stays false when the setter is never called; unset maps reach the parent constructor as
     * null.
     */
    private boolean useCredentials;
    private Map<String, String> queryParameters;

    private Builder() {}

    /**
     * The URL is the only value set up front, and a null URL is not rejected here.
     */
    public static Builder keyOsKeySystemConfiguration(String licenseAcquisitionURL) {
      Builder builder = new Builder();
      builder.licenseAcquisitionURL = licenseAcquisitionURL;
      return builder;
    }

    public Builder customdata(String customdata) {
      this.customdata = customdata;
      return this;
    }

    /**
     * The builder stores the given map reference as it is.
     */
    public Builder headers(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder useCredentials(boolean useCredentials) {
      this.useCredentials = useCredentials;
      return this;
    }

    public Builder queryParameters(Map<String, String> queryParameters) {
      this.queryParameters = queryParameters;
      return this;
    }

    public KeyOSKeySystemConfiguration build() {
      return new KeyOSKeySystemConfiguration(customdata, licenseAcquisitionURL, headers, useCredentials, queryParameters);
    }
  }
}
