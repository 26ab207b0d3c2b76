/*
 * Analytics integrations, serialized by Gson as "agama" or "moat" instead of the constant names.
 */
package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

public enum AnalyticsIntegration {
    @SerializedName("agama")
    AGAMA,
    @SerializedName("moat")
    MOAT
}
