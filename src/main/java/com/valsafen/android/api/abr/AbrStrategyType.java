package com.valsafen.android.api.abr;

import com.google.gson.annotations.SerializedName;

/**
 * Enum class containing possible abr strategy types.
 */
public enum AbrStrategyType {

    /**
     * Gson reads and writes these lowercase names, not the constant names.
     */
    @SerializedName("performance") PERFORMANCE,
    @SerializedName("quality") QUALITY,
    @SerializedName("bandwidth") BANDWIDTH
}
