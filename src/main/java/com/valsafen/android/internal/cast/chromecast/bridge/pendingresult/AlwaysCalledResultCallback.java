package com.valsafen.android.internal.cast.chromecast.bridge.pendingresult;

/**
 * Gets the outcome of a PendingResult as one flag; it is called whatever the outcome, a timed-out
 * wait included.
 */
public interface AlwaysCalledResultCallback {

    void onResult(boolean success);
}
