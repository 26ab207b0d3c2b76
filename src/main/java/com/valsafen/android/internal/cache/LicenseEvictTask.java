package com.valsafen.android.internal.cache;

import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.valsafen.android.internal.bridge.ErrorCode;
import com.valsafen.android.internal.bridge.JavaScriptCallbackInterface;

/**
 * Releases the offline license of a key set id, off the main thread (the release goes to the
 * license server), and tells the callback it is done or the error.
 */
class LicenseEvictTask {

    private final byte[] keySetId;
    private final OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper;
    private final JavaScriptCallbackInterface<Void> callback;

    LicenseEvictTask(byte[] keySetId, OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper, JavaScriptCallbackInterface<Void> callback) {
        this.keySetId = keySetId;
        this.licenseHelper = licenseHelper;
        this.callback = callback;
    }

    void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    licenseHelper.releaseLicense(keySetId);
                } catch (Exception e) {
                    callback.onError(ErrorCode.LICENSE_EVICT_ERROR, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSucces(null);
            }
        }, "LicenseEvictTask").start();
    }
}
