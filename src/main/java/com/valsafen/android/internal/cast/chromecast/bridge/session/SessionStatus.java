package com.valsafen.android.internal.cast.chromecast.bridge.session;

import com.google.gson.annotations.SerializedName;

/**
 * The status of a Session, as its listeners on the page get it (in lower case).
 */
public enum SessionStatus {
    @SerializedName("stopped") STOPPED,
    @SerializedName("connecting") CONNECTING,
    @SerializedName("connected") CONNECTED,
    @SerializedName("disconnected") DISCONNECTED
}
