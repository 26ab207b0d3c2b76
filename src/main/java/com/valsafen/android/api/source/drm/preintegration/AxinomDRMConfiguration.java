/*
 * Holds the Axinom pre-integration settings: a token plus up to four optional key-system
 * configurations, which reach the parent tagged with DRMIntegrationId.AXINOM. The constructor is
 * private, so instances come only from the nested Builder. The builder takes the token up front,
 * and each key-system setter returns the builder so calls can be chained before build(). equals
 * and hashCode extend the parent's versions with the token, so two configurations match only when
 * both the inherited state and the token match.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.ClearkeyKeySystemConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.FairPlayKeySystemConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Objects;

/**
 * DRM Configuration for the Axinom integration.
 */
public class AxinomDRMConfiguration extends DRMPreIntegrationConfiguration {
  private final String token;

  /**
   * Private so callers must go through Builder; any key system the builder never set arrives here
   * as null.
   */
  private AxinomDRMConfiguration(
    String token,
    @Nullable FairPlayKeySystemConfiguration fairplay,
    @Nullable KeySystemConfiguration playready,
    @Nullable KeySystemConfiguration widevine,
    @Nullable ClearkeyKeySystemConfiguration clearkey
  ) {
    super(DRMIntegrationId.AXINOM, fairplay, playready, widevine, clearkey);
    this.token = token;
  }

  public String getToken() {
    return token;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AxinomDRMConfiguration)) return false;
    // Compares the inherited fields first; Objects.equals below treats two null tokens as equal.
    if (!super.equals(o)) return false;
    AxinomDRMConfiguration that = (AxinomDRMConfiguration) o;
    return Objects.equals(token, that.token);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), token);
  }

  public static class Builder {
    private String token;
    private FairPlayKeySystemConfiguration fairplay;
    private KeySystemConfiguration playready;
    private KeySystemConfiguration widevine;
    private ClearkeyKeySystemConfiguration clearkey;

    public Builder(String token) {
      this.token = token;
    }

    public Builder fairplay(FairPlayKeySystemConfiguration fairplay) {
      this.fairplay = fairplay;
      return this;
    }

    public Builder playready(KeySystemConfiguration playready) {
      this.playready = playready;
      return this;
    }

    public Builder widevine(KeySystemConfiguration widevine) {
      this.widevine = widevine;
      return this;
    }

    public Builder clearkey(ClearkeyKeySystemConfiguration clearkey) {
      this.clearkey = clearkey;
      return this;
    }

    public AxinomDRMConfiguration build() {
      return new AxinomDRMConfiguration(token, fairplay, playready, widevine, clearkey);
    }
  }
}
