/*
 * Log levels, each written by Gson as its lowercase @SerializedName value, for example DEBUG as
 * "debug".
 */
package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

public enum AgamaLogLevel {
    @SerializedName("info")
    INFO,
    @SerializedName("debug")
    DEBUG
}
