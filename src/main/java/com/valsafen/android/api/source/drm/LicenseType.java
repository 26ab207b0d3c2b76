package com.valsafen.android.api.source.drm;

import com.google.gson.annotations.SerializedName;

/**
 * How long a license is kept.
 */
public enum LicenseType {
    @SerializedName("persisted")
    PERSISTED,
    @SerializedName("temporary")
    TEMPORARY,
    @SerializedName("streaming")
    STREAMING
}
