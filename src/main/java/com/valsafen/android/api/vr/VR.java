package com.valsafen.android.api.vr;

/**
 * The player's VR view. This build has no VR (BuildConfig.FEATURE_VR is false).
 */
public interface VR {
}
