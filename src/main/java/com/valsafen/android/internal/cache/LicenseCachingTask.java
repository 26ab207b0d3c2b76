package com.valsafen.android.internal.cache;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.valsafen.android.internal.bridge.ErrorCode;
import com.valsafen.android.internal.bridge.JavaScriptCallbackInterface;

/**
 * Gets an offline license for the init data, off the main thread (the license request goes over
 * the network), and hands the callback its key set id or the error.
 */
class LicenseCachingTask {

    private final DrmInitData drmInitData;
    private final OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper;
    private final JavaScriptCallbackInterface<byte[]> callback;

    LicenseCachingTask(DrmInitData drmInitData, OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper, JavaScriptCallbackInterface<byte[]> callback) {
        this.drmInitData = drmInitData;
        this.licenseHelper = licenseHelper;
        this.callback = callback;
    }

    void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] keySetId;
                try {
                    keySetId = licenseHelper.downloadLicense(drmInitData);
                } catch (Exception e) {
                    callback.onError(ErrorCode.LICENSE_CACHING_ERROR, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSucces(keySetId);
            }
        }, "LicenseCachingTask").start();
    }
}
