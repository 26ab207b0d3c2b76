/*
 * Enumerates the ad integrations a source can name; Gson reads and writes each constant through
 * its SerializedName string, which getAdIntegration also returns.
 */
package com.valsafen.android.api.source;

import com.google.gson.annotations.SerializedName;

public enum AdIntegration {
    @SerializedName("google-ima")
    GOOGLE_IMA("google-ima"),
    @SerializedName("spotx")
    SPOTX("spotx"),
    @SerializedName("")
    STANDARD("");

    private final String adIntegration;

    public String getAdIntegration() {
        return adIntegration;
    }

    AdIntegration(String adIntegration) {
        this.adIntegration = adIntegration;
    }
}
