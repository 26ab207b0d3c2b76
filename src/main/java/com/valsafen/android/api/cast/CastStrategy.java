package com.valsafen.android.api.cast;

import com.google.gson.annotations.SerializedName;

/**
 * Enum class containing possible casting strategy types.
 */
public enum CastStrategy {

    /**
     * Gson maps these lowercase names to and from the constants.
     */
    @SerializedName("manual") MANUAL,
    @SerializedName("disabled") DISABLED
}
