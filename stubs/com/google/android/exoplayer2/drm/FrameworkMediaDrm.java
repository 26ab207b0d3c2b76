// Stand-in for ExoPlayer's FrameworkMediaDrm (com.google.android.exoplayer2, not served), the
// wrapper of the device's DRM module. The module is a device, so this is a plain stand-in: it
// supports the Widevine, PlayReady and ClearKey system ids; its key request is the scheme's init
// data as is (for a release, the key set id); it keeps the license server's response as the
// offline keys under a key set id of its own, in a store that every instance shares as a device's
// module does, until they are released. It decrypts nothing. Called members only.
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private static final Set<UUID> SUPPORTED_SCHEMES = new HashSet<>(Arrays.asList(
            UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"),   // Widevine
            UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95"),   // PlayReady
            UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e"))); // ClearKey

    // The module's store of offline keys, by key set id.
    private static final Map<String, byte[]> offlineKeys = new HashMap<>();
    private static int lastId = 0;

    private final Set<String> openSessions = new HashSet<>();
    private boolean released = false;

    private FrameworkMediaDrm() {
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (!SUPPORTED_SCHEMES.contains(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm();
    }

    private static String key(byte[] id) {
        return new String(id, StandardCharsets.ISO_8859_1);
    }

    private static synchronized byte[] newId(String prefix) {
        return (prefix + (++lastId)).getBytes(StandardCharsets.ISO_8859_1);
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("The DRM module was released");
        }
    }

    @Override
    public synchronized byte[] openSession() {
        checkNotReleased();
        byte[] sessionId = newId("session-");
        openSessions.add(key(sessionId));
        return sessionId;
    }

    @Override
    public synchronized void closeSession(byte[] sessionId) {
        openSessions.remove(key(sessionId));
    }

    @Override
    public synchronized KeyRequest getKeyRequest(byte[] scope, @Nullable List<DrmInitData.SchemeData> schemeDatas, int keyType,
                                                 @Nullable HashMap<String, String> optionalParameters) {
        checkNotReleased();
        if (keyType == MediaDrm.KEY_TYPE_RELEASE) {
            synchronized (offlineKeys) {
                if (!offlineKeys.containsKey(key(scope))) {
                    throw new IllegalStateException("No offline keys under this key set id");
                }
            }
            return new KeyRequest(scope.clone());
        }
        if (!openSessions.contains(key(scope))) {
            throw new IllegalStateException("The session is not open");
        }
        if (schemeDatas == null || schemeDatas.isEmpty()) {
            throw new IllegalArgumentException("No init data for the key request");
        }
        return new KeyRequest(schemeDatas.get(0).data.clone());
    }

    @Nullable
    @Override
    public synchronized byte[] provideKeyResponse(byte[] scope, byte[] response) {
        checkNotReleased();
        synchronized (offlineKeys) {
            if (offlineKeys.remove(key(scope)) != null) {
                // The release of offline keys: nothing to give back.
                return null;
            }
            if (!openSessions.contains(key(scope))) {
                throw new IllegalStateException("The session is not open");
            }
            if (response == null || response.length == 0) {
                throw new IllegalStateException("The license server gave no keys");
            }
            byte[] keySetId = newId("keyset-");
            offlineKeys.put(key(keySetId), response.clone());
            return keySetId;
        }
    }

    @Override
    public synchronized void release() {
        released = true;
        openSessions.clear();
    }
}
