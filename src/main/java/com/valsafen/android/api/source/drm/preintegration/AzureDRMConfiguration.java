/*
 * Holds the Azure pre-integration settings: a certificate URL and a token, both marked non-null,
 * plus up to four optional key-system configurations, which reach the parent under
 * DRMIntegrationId.AZURE. The private constructor leaves the nested Builder as the only way to
 * create one. The builder takes both required strings in its constructor, and the optional
 * key-system setters are chained before build(). equals and hashCode add both strings to the
 * parent's comparison, so changing either string makes two configurations unequal.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.ClearkeyKeySystemConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.FairPlayKeySystemConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Objects;

/**
 * DRM Configuration for the Azure integration.
 */
public class AzureDRMConfiguration extends DRMPreIntegrationConfiguration {
  @NonNull
  private final String certificateURL;
  @NonNull
  private final String token;

  private AzureDRMConfiguration(
    @NonNull String certificateURL,
    @NonNull String token,
    @Nullable FairPlayKeySystemConfiguration fairplay,
    @Nullable KeySystemConfiguration playready,
    @Nullable KeySystemConfiguration widevine,
    @Nullable ClearkeyKeySystemConfiguration clearkey
  ) {
    super(DRMIntegrationId.AZURE, fairplay, playready, widevine, clearkey);
    this.certificateURL = certificateURL;
    this.token = token;
  }

  public String getCertificateURL() {
    return certificateURL;
  }

  public String getToken() {
    return token;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AzureDRMConfiguration)) return false;
    // Parent equality runs first, and it also checks the integration id; only then are the
    // certificate URL and token compared, each null-safely.
    if (!super.equals(o)) return false;
    AzureDRMConfiguration that = (AzureDRMConfiguration) o;
    return Objects.equals(certificateURL, that.certificateURL) && Objects.equals(token, that.token);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), certificateURL, token);
  }

  public static class Builder {
    @NonNull
    private String certificateURL;
    @NonNull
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
     * Both required values are fixed here, and the builder has setters only for the optional key
     * systems, so neither string can be changed later on this builder.
     */
    public Builder(@NonNull String certificateURL, @NonNull String token) {
      this.certificateURL = certificateURL;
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

    public AzureDRMConfiguration build() {
      return new AzureDRMConfiguration(certificateURL, token, fairplay, playready, widevine, clearkey);
    }
  }
}
