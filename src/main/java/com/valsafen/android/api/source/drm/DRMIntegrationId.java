/*
 * Lists the supported DRM integration ids; each constant stores the same lowercase string that
 * Gson's SerializedName uses for it, so JSON names and lookups through from agree.
 */
package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public enum DRMIntegrationId {
    @SerializedName("titanium")
    TITANIUM("titanium"),
    @SerializedName("vudrm")
    VUDRM("vudrm"),
    @SerializedName("keyos")
    KEYOS("keyos"),
    @SerializedName("conax")
    CONAX("conax"),
    @SerializedName("drmtoday")
    DRMTODAY("drmtoday"),
    @SerializedName("irdeto")
    IRDETO("irdeto"),
    @SerializedName("xstream")
    XSTREAM("xstream"),
    @SerializedName("axinom")
    AXINOM("axinom"),
    @SerializedName("azure")
    AZURE("azure");

    private final String integrationId;

    DRMIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    /**
     * Searches every constant in order with case-sensitive matching, and an unknown or null id
     * gives null; for example, from("vudrm") returns VUDRM but from("VUDRM") returns null.
     */
    @Nullable
    public static DRMIntegrationId from(String integrationId) {
        for (DRMIntegrationId integration : values()) {
            if (integration.integrationId.equals(integrationId)) {
                return integration;
            }
        }
        return null;
    }
}
