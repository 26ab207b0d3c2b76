package com.valsafen.android.internal.exoplayer.dto;

import com.valsafen.android.api.source.drm.DRMConfiguration;

/**
 * What the page sends to cache a license, read by Gson: the source's DRM configuration, the key
 * system (its UUID) and the mime type of the init data.
 */
public class DrmInitializer {

    public DRMConfiguration drmConfiguration;
    public KeySystem keySystem;
    public String mimeType;

    public static class KeySystem {
        public String uuid;
    }
}
