// Stand-in for ExoPlayer's OfflineLicenseHelper (com.google.android.exoplayer2, not served): gets
// and releases offline licenses, driving the DRM module and sending its key requests to the
// license server through the MediaDrmCallback. Called members only.
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

public final class OfflineLicenseHelper<T> {

    private final UUID uuid;
    private final ExoMediaDrm<T> mediaDrm;
    private final MediaDrmCallback callback;
    private final HashMap<String, String> optionalKeyRequestParameters;

    public OfflineLicenseHelper(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
                                HashMap<String, String> optionalKeyRequestParameters) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.optionalKeyRequestParameters = optionalKeyRequestParameters;
    }

    /**
     * Gets an offline license for the init data's scheme data of this helper's key system.
     *
     * @return the key set id of the stored license.
     */
    public synchronized byte[] downloadLicense(DrmInitData drmInitData) throws Exception {
        DrmInitData.SchemeData schemeData = drmInitData.get(uuid);
        if (schemeData == null) {
            throw new IllegalArgumentException("The DRM init data has no scheme data for " + uuid);
        }
        byte[] sessionId = mediaDrm.openSession();
        try {
            ExoMediaDrm.KeyRequest request = mediaDrm.getKeyRequest(sessionId, Collections.singletonList(schemeData),
                    MediaDrm.KEY_TYPE_OFFLINE, optionalKeyRequestParameters);
            return mediaDrm.provideKeyResponse(sessionId, callback.executeKeyRequest(uuid, request));
        } finally {
            mediaDrm.closeSession(sessionId);
        }
    }

    /**
     * Releases the offline license of the key set id, with the license server.
     */
    public synchronized void releaseLicense(byte[] offlineLicenseKeySetId) throws Exception {
        ExoMediaDrm.KeyRequest request = mediaDrm.getKeyRequest(offlineLicenseKeySetId, null,
                MediaDrm.KEY_TYPE_RELEASE, optionalKeyRequestParameters);
        mediaDrm.provideKeyResponse(offlineLicenseKeySetId, callback.executeKeyRequest(uuid, request));
    }

    /**
     * Releases the helper's DRM module; the helper can't be used afterwards.
     */
    public void release() {
        mediaDrm.release();
    }
}
