package com.valsafen.android.api.source.ssai;

import com.google.gson.annotations.SerializedName;

/**
 * Enumeration of the different Server Side Ad Insertion (SSAI) integrations available in the player
 */
public enum SsaiIntegration {
    /**
     * Yospace SSAI
     */
    @SerializedName("yospace")
    YOSPACE
}
