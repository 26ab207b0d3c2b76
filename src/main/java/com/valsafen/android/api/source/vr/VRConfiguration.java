package com.valsafen.android.api.source.vr;

/**
 * The VR settings of a source. This build has no VR (BuildConfig.FEATURE_VR is false).
 */
public class VRConfiguration {
}
