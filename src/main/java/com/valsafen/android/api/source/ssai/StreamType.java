/*
 * Live and on-demand stream kinds, written as "live" and "vod" in Gson JSON.
 */
package com.valsafen.android.api.source.ssai;

import com.google.gson.annotations.SerializedName;

public enum StreamType {
    @SerializedName("live")
    LIVE,
    @SerializedName("vod")
    VOD;
}
