// Stand-in for ExoPlayer's MediaDrmCallback (com.google.android.exoplayer2, not served): sends a
// key request of the DRM module to the license server and gives back the server's response.
// Called members only.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public interface MediaDrmCallback {

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception;
}
