package com.valsafen.android.api.event.ads;

import com.google.gson.annotations.SerializedName;

/**
 * The integration that plays an ad, as {@link com.valsafen.android.api.source.AdIntegration}
 * names them.
 */
public enum AdIntegrationKind {
    @SerializedName("google-ima")
    GOOGLE_IMA,
    @SerializedName("spotx")
    SPOTX,
    @SerializedName("")
    STANDARD
}
