/*
 * Holds the Titanium pre-integration settings, tagged with DRMIntegrationId.TITANIUM: account
 * name, customer name and portal id, an optional friendly name and auth token, optional PlayReady
 * and Widevine configurations, and a version string. The FairPlay and ClearKey slots go to the
 * parent as null. The public constructor fixes the version at "2". The nested Builder, started
 * with titaniumDrm, lets callers choose a version, checks it against the allowed list, and then
 * build() calls the package-private constructor.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Arrays;
import java.util.List;

/**
 * DRM Configuration for the Titanium integration.
 */
public class TitaniumDRMConfiguration extends DRMPreIntegrationConfiguration {
  /**
   * Allowed values for version(): "2" and "3" are listed, so the builder refuses any other string.
   */
  private static List<String> VALID_VERSIONS = Arrays.asList("2", "3");
  private final String accountName;
  private final String customerName;
  @Nullable
  private final String friendlyName;
  private final String portalId;
  @Nullable
  private final String authToken;
  private final String version;

  public TitaniumDRMConfiguration(
    @NonNull String accountName,
    @NonNull String customerName,
    @Nullable String friendlyName,
    @NonNull String portalId,
    @Nullable String authToken,
    @Nullable KeySystemConfiguration playready,
    @Nullable KeySystemConfiguration widevine
  ) {
    this(accountName, customerName, friendlyName, portalId, authToken, playready, widevine, "2");
  }

  /**
   * Package-private and unchecked: the version is taken as given here, so only the builder
   * enforces the allowed values.
   */
  TitaniumDRMConfiguration(
    @NonNull String accountName,
    @NonNull String customerName,
    @Nullable String friendlyName,
    @NonNull String portalId,
    @Nullable String authToken,
    @Nullable KeySystemConfiguration playready,
    @Nullable KeySystemConfiguration widevine,
    @NonNull String version
  ) {
    super(DRMIntegrationId.TITANIUM, null, playready, widevine, null);
    this.accountName = accountName;
    this.customerName = customerName;
    this.friendlyName = friendlyName;
    this.portalId = portalId;
    this.authToken = authToken;
    this.version = version;
  }

  public String getAccountName() {
    return accountName;
  }

  public String getCustomerName() {
    return customerName;
  }

  @Nullable
  public String getFriendlyName() {
    return friendlyName;
  }

  @Nullable
  public String getAuthToken() {
    return authToken;
  }

  public String getVersion() {
    return version;
  }

  public String getPortalId() {
    return portalId;
  }

  public static class Builder {
    private String accountName;
    private String customerName;
    private String friendlyName;
    private String portalId;
    private String authToken;
    private KeySystemConfiguration playready;
    private KeySystemConfiguration widevine;
    /**
     * Matches the public constructor's default, so a builder that never calls version() builds the
     * same version as direct construction.
     */
    private String version = "2";

    private Builder() {}

    /**
     * Takes the three non-null values up front; the remaining fields stay null until their setters
     * run.
     */
    public static Builder titaniumDrm(@NonNull String accountName, @NonNull String customerName, @NonNull String portalId) {
      Builder builder = new Builder();
      builder.accountName = accountName;
      builder.customerName = customerName;
      builder.portalId = portalId;
      return builder;
    }

    public Builder friendlyName(String friendlyName) {
      this.friendlyName = friendlyName;
      return this;
    }

    public Builder authToken(String authToken) {
      this.authToken = authToken;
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

    public Builder version(String version) {
      // For example, version("4") is not in the list, so the join yields "2,3" and the call throws
      // with "Expected Titanium version to be 2,3", leaving the earlier version unchanged.
      if (!VALID_VERSIONS.contains(version)) {
        String versions = TextUtils.join(",", VALID_VERSIONS);
        throw new IllegalArgumentException("Expected Titanium version to be " + versions);
      }
      this.version = version;
      return this;
    }

    public TitaniumDRMConfiguration build() {
      return new TitaniumDRMConfiguration(
        accountName, customerName, friendlyName, portalId, authToken, playready, widevine, version
      );
    }
  }
}
