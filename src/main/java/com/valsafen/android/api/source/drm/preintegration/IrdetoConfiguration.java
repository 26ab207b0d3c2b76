/*
 * Holds the Irdeto pre-integration settings: optional CRM id, account id, content id, session id
 * and ticket strings plus a required Widevine key-system configuration, tagged with
 * DRMIntegrationId.IRDETO. Only Widevine reaches the parent; the other three key-system slots are
 * passed as null. The nested Builder begins with an irdeto factory that fixes the Widevine
 * configuration, and the optional string setters are chained before build().
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * DRM Configuration for the Irdeto integration.
 */
public class IrdetoConfiguration extends DRMPreIntegrationConfiguration {
  private final String crmId;
  private final String accountId;
  private final String sessionId;
  private final String contentId;
  private final String ticket;

  /**
   * Content id comes before session id in this parameter list, although the fields list session id
   * first; callers passing arguments by position must follow the parameter order.
   */
  public IrdetoConfiguration(
    @Nullable String crmId,
    @Nullable String accountId,
    @Nullable String contentId,
    @Nullable String sessionId,
    @Nullable String ticket,
    @NonNull KeySystemConfiguration widevine
  ) {
    super(DRMIntegrationId.IRDETO, null, null, widevine, null);
    this.crmId = crmId;
    this.accountId = accountId;
    this.sessionId = sessionId;
    this.contentId = contentId;
    this.ticket = ticket;
  }

  public String getCrmId() {
    return crmId;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getContentId() {
    return contentId;
  }

  public String getTicket() {
    return ticket;
  }

  public static class Builder {
    @NonNull
    private KeySystemConfiguration widevine;
    private String crmId;
    private String accountId;
    private String sessionId;
    private String contentId;
    private String ticket;

    private Builder() {}

    public static Builder irdeto(KeySystemConfiguration widevine) {
      Builder builder = new Builder();
      builder.widevine = widevine;
      return builder;
    }

    /**
     * Builds a plain KeySystemConfiguration from the license URL alone.
     */
    public static Builder irdeto(String licenseAcquisitionURL) {
      Builder builder = new Builder();
      builder.widevine = new KeySystemConfiguration(licenseAcquisitionURL);
      return builder;
    }

    public Builder crmId(String crmId) {
      this.crmId = crmId;
      return this;
    }

    public Builder accountId(String accountId) {
      this.accountId = accountId;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public Builder contentId(String contentId) {
      this.contentId = contentId;
      return this;
    }

    public Builder ticket(String ticket) {
      this.ticket = ticket;
      return this;
    }

    public IrdetoConfiguration build() {
      // Arguments follow the constructor's order, contentId then sessionId; both are strings, so
      // swapping them here would silently exchange the two values.
      return new IrdetoConfiguration(
        crmId, accountId, contentId, sessionId, ticket, widevine
      );
    }
  }
}
