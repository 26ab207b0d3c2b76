// Stand-in for ExoPlayer's UnsupportedDrmException (com.google.android.exoplayer2, not served):
// the device's DRM module does not support the key system asked for.
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        super("Unsupported DRM scheme (reason " + reason + ")");
        this.reason = reason;
    }
}
