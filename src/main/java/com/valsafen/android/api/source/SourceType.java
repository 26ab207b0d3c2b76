package com.valsafen.android.api.source;

import com.google.gson.annotations.SerializedName;

/**
 * The stream formats this build plays (BuildConfig.FEATURE_DASH and FEATURE_HLS).
 */
public enum SourceType {
    @SerializedName("dash")
    DASH,
    @SerializedName("hls")
    HLS
}
