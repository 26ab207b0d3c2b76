// Stand-in for ExoPlayer's ExoMediaDrm (com.google.android.exoplayer2, not served): the device's
// DRM module as a license helper drives it, with android.media.MediaDrm's key types. Called
// members only.
package com.google.android.exoplayer2.drm;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

public interface ExoMediaDrm<T> {

    byte[] openSession();

    void closeSession(byte[] sessionId);

    /**
     * The request to send the license server: for a session's keys (scope = the session id, with
     * the scheme datas), or to release offline keys (scope = their key set id).
     */
    KeyRequest getKeyRequest(byte[] scope, @Nullable List<DrmInitData.SchemeData> schemeDatas, int keyType,
                             @Nullable HashMap<String, String> optionalParameters);

    /**
     * Takes the license server's response; for offline keys it gives their key set id.
     */
    @Nullable
    byte[] provideKeyResponse(byte[] scope, byte[] response);

    void release();

    final class KeyRequest {
        private final byte[] data;

        public KeyRequest(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }
}
