// Stand-in for ExoPlayer's DrmInitData (com.google.android.exoplayer2, not served): the DRM init
// data of a stream, one SchemeData a key system. Called members only.
package com.google.android.exoplayer2.drm;

import androidx.annotation.Nullable;

import java.util.UUID;

public final class DrmInitData {

    private final SchemeData[] schemeDatas;

    public DrmInitData(SchemeData... schemeDatas) {
        this.schemeDatas = schemeDatas;
    }

    /**
     * @return the scheme data of the given key system, null when there is none.
     */
    @Nullable
    public SchemeData get(UUID uuid) {
        for (SchemeData schemeData : schemeDatas) {
            if (schemeData.uuid.equals(uuid)) {
                return schemeData;
            }
        }
        return null;
    }

    /**
     * The init data of one key system.
     */
    public static final class SchemeData {
        public final UUID uuid;
        public final String mimeType;
        public final byte[] data;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this.uuid = uuid;
            this.mimeType = mimeType;
            this.data = data;
        }
    }
}
