/*
 * Holds the DRMToday pre-integration settings: optional token, user id, session id and merchant
 * strings plus one required Widevine key-system configuration, tagged with
 * DRMIntegrationId.DRMTODAY. FairPlay, PlayReady and ClearKey are always passed to the parent as
 * null, so Widevine is the only key system that can be configured. The nested Builder starts from
 * one of two drmToday factories, and the optional string setters are chained before build().
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * DRM Configuration for the DRMToday integration.
 */
public class DRMTodayConfiguration extends DRMPreIntegrationConfiguration {
  private final String token;
  private final String userId;
  private final String sessionId;
  private final String merchant;

  public DRMTodayConfiguration(
    @Nullable String token,
    @Nullable String userId,
    @Nullable String sessionId,
    @Nullable String merchant,
    @NonNull KeySystemConfiguration widevine
  ) {
    // The null slots are FairPlay, PlayReady and ClearKey, in the parent's argument order.
    super(DRMIntegrationId.DRMTODAY, null, null, widevine, null);
    this.token = token;
    this.userId = userId;
    this.sessionId = sessionId;
    this.merchant = merchant;
  }

  public String getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getMerchant() {
    return merchant;
  }

  public static class Builder {
    @NonNull
    private KeySystemConfiguration widevine;
    private String token;
    private String userId;
    private String sessionId;
    private String merchant;

    /**
     * Private so that a builder always starts from a drmToday factory, which sets the Widevine
     * configuration.
     */
    private Builder() {}

    public static Builder drmToday(KeySystemConfiguration widevine) {
      Builder builder = new Builder();
      builder.widevine = widevine;
      return builder;
    }

    /**
     * Shortcut for a Widevine setup that only needs a license URL; it wraps the URL in a plain
     * KeySystemConfiguration.
     */
    public static Builder drmToday(String licenseAcquisitionURL) {
      Builder builder = new Builder();
      builder.widevine = new KeySystemConfiguration(licenseAcquisitionURL);
      return builder;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder userId(String userId) {
      this.userId = userId;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder merchant(String merchant) {
      this.merchant = merchant;
      return this;
    }

    public DRMTodayConfiguration build() {
      return new DRMTodayConfiguration(
        token, userId, sessionId, merchant, widevine
      );
    }
  }
}
