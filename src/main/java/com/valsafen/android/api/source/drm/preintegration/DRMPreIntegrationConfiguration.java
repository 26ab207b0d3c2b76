/*
 * Adds a DRMIntegrationId tag to the base DRM configuration. Each pre-integrated vendor class
 * passes its own id, plus whichever key systems it supports, up to this constructor. The
 * constructor is protected, so only subclasses and code in the same package can create instances.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.ClearkeyKeySystemConfiguration;
import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.FairPlayKeySystemConfiguration;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Objects;

/**
 * Extended DRMConfiguration for pre-integrated DRM.
 */
public class DRMPreIntegrationConfiguration extends DRMConfiguration {
  private final DRMIntegrationId integration;

  protected DRMPreIntegrationConfiguration(
    DRMIntegrationId integration,
    @Nullable FairPlayKeySystemConfiguration fairplay,
    @Nullable KeySystemConfiguration playready,
    @Nullable KeySystemConfiguration widevine,
    @Nullable ClearkeyKeySystemConfiguration clearkey
  ) {
    super(fairplay, playready, widevine, clearkey);
    this.integration = integration;
  }

  public DRMIntegrationId getIntegration() {
    return integration;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DRMPreIntegrationConfiguration)) return false;
    if (!super.equals(o)) return false;
    DRMPreIntegrationConfiguration that = (DRMPreIntegrationConfiguration) o;
    // Compares by identity, so two configurations match only when they hold the very same
    // DRMIntegrationId constant, after super.equals has matched the base fields.
    return integration == that.integration;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), integration);
  }
}
