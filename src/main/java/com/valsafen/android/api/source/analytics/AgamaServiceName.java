/*
 * Service kinds that Gson writes by their @SerializedName values, so CATCHUP_TV becomes
 * "catchuptv", with no underscore.
 */
package com.valsafen.android.api.source.analytics;

import com.google.gson.annotations.SerializedName;

public enum AgamaServiceName {
    @SerializedName("live")
    LIVE,
    @SerializedName("svod")
    SVOD,
    @SerializedName("nvod")
    NVOD,
    @SerializedName("tvod")
    TVOD,
    @SerializedName("avod")
    AVOD,
    @SerializedName("catchuptv")
    CATCHUP_TV
}
