/*
 * Holds the Conax pre-integration settings: a device id and a token alongside up to four optional
 * key-system configurations, tagged with DRMIntegrationId.CONAX. The constructor is public, so
 * objects can be made directly or through the nested Builder. The builder's static conaxDrm
 * factory sets both required strings, then the key-system setters are chained and build() is
 * called. The older path, the deprecated no-argument constructor plus the deviceId and token
 * setters, still produces the same kind of object.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.ClearkeyKeySystemConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.FairPlayKeySystemConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * DRM Configuration for the Conax integration.
 */
public class ConaxDRMConfiguration extends DRMPreIntegrationConfiguration {
  private final String deviceId;
  private final String token;

  public ConaxDRMConfiguration(
    @NonNull String deviceId,
    @NonNull String token,
    @Nullable FairPlayKeySystemConfiguration fairplay,
    @Nullable KeySystemConfiguration playready,
    @Nullable KeySystemConfiguration widevine,
    @Nullable ClearkeyKeySystemConfiguration clearkey
  ) {
    super(DRMIntegrationId.CONAX, fairplay, playready, widevine, clearkey);
    this.deviceId = deviceId;
    this.token = token;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getToken() {
    return token;
  }

  public static class Builder {
    private String deviceId;
    private String token;

    @Nullable
    private FairPlayKeySystemConfiguration fairplay;
    @Nullable
    private KeySystemConfiguration playready;
    @Nullable
    private KeySystemConfiguration widevine;
    @Nullable
    private ClearkeyKeySystemConfiguration clearkey;

    /**
     * Leaves deviceId and token null until the deprecated setters run; build() passes them through
     * without any check.
     */
    @Deprecated
    public Builder() {}

    /**
     * Preferred entry point: it sets both required values at once, so no deprecated setter is
     * needed.
     */
    public static Builder conaxDrm(String deviceId, String token) {
      Builder builder = new Builder();
      builder.deviceId = deviceId;
      builder.token = token;
      return builder;
    }

    @Deprecated
    public Builder deviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Deprecated
    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder widevine(KeySystemConfiguration widevine) {
      this.widevine = widevine;
      return this;
    }

    public ConaxDRMConfiguration.Builder clearkey(ClearkeyKeySystemConfiguration clearkey) {
      this.clearkey = clearkey;
      return this;
    }

    /**
     * Spelled fairPlay here, while the other pre-integration builders shown use a lowercase
     * fairplay setter.
     */
    public ConaxDRMConfiguration.Builder fairPlay(FairPlayKeySystemConfiguration fairplay) {
      this.fairplay = fairplay;
      return this;
    }

    public Builder playready(KeySystemConfiguration playready) {
      this.playready = playready;
      return this;
    }

    public ConaxDRMConfiguration build() {
      return new ConaxDRMConfiguration(deviceId, token, fairplay, playready, widevine, clearkey);
    }
  }
}
