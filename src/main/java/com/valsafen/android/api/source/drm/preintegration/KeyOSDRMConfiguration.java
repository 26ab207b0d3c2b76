/*
 * Holds the KeyOS pre-integration settings: an optional customdata string plus optional PlayReady
 * and Widevine configurations of the KeyOS key-system type, tagged with DRMIntegrationId.KEYOS.
 * FairPlay and ClearKey are passed to the parent as null. The nested Builder, started with
 * keyOsDrm(), accepts each key system either as a ready object or as a license URL.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;

public class KeyOSDRMConfiguration extends DRMPreIntegrationConfiguration {
  @Nullable
  private final String customdata;

  public KeyOSDRMConfiguration(
    @Nullable String customdata,
    @Nullable KeyOSKeySystemConfiguration playready,
    @Nullable KeyOSKeySystemConfiguration widevine
  ) {
    super(DRMIntegrationId.KEYOS, null, playready, widevine, null);
    this.customdata = customdata;
  }

  @Nullable
  public String getCustomdata() {
    return customdata;
  }

  public static class Builder {
    private String customdata;
    private KeyOSKeySystemConfiguration playready;
    private KeyOSKeySystemConfiguration widevine;

    public static Builder keyOsDrm() {
      return new Builder();
    }

    public Builder customdata(String customdata) {
      this.customdata = customdata;
      return this;
    }

    public Builder playready(KeyOSKeySystemConfiguration playready) {
      this.playready = playready;
      return this;
    }

    /**
     * Replaces any earlier PlayReady value; the built entry has only the URL, so its own
     * customdata, headers and query parameters stay unset and useCredentials is false.
     */
    public Builder playready(String licenseAcquisitionURL) {
      this.playready = KeyOSKeySystemConfiguration.Builder.keyOsKeySystemConfiguration(licenseAcquisitionURL).build();
      return this;
    }

    public Builder widevine(KeyOSKeySystemConfiguration widevine) {
      this.widevine = widevine;
      return this;
    }

    public Builder widevine(String licenseAcquisitionURL) {
      this.widevine = KeyOSKeySystemConfiguration.Builder.keyOsKeySystemConfiguration(licenseAcquisitionURL).build();
      return this;
    }

    public KeyOSDRMConfiguration build() {
      return new KeyOSDRMConfiguration(customdata, playready, widevine);
    }
  }
}
