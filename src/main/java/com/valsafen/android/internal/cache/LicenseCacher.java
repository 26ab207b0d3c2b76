/*
 * Lets script code fetch, keep and release offline DRM licenses through ExoPlayer's
 * OfflineLicenseHelper. cacheLicense builds a helper for the key system named in a serialized
 * DrmInitializer and runs a LicenseCachingTask with the decoded init data. On success it keeps the
 * helper in licenseHelpers under the Base64 text of the returned bytes. That text is the license
 * id that script code later passes to evictLicense and reset. Each call's result goes to a shared
 * callback handler, matched by the caller's numeric id.
 */
package com.valsafen.android.internal.cache;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.valsafen.android.internal.bridge.BytesJavaScriptCallback;
import com.valsafen.android.internal.bridge.ErrorCode;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.bridge.JavaScriptCallbackInterface;
import com.valsafen.android.internal.bridge.VoidJavaScriptCallback;
import com.valsafen.android.internal.exoplayer.drm.MediaDrmCallbackHelper;
import com.valsafen.android.internal.exoplayer.dto.DrmInitializer;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LicenseCacher {

    private static final String TAG = "LicenseCacher";
    public static final String JS_INTERFACE_NAME = "valsafenLicenseCacher";
    private final String userAgent;
    /**
     * Helpers that hold a cached license, keyed by license id; entries leave this map only through
     * reset.
     */
    private Map<String, OfflineLicenseHelper<FrameworkMediaCrypto>> licenseHelpers = new HashMap<>();
    private final JavaScriptCallbackHandler callbackHandler;

    LicenseCacher(JavaScript javaScript, String userAgent) {
        this.callbackHandler = createCallbackHandler(javaScript);
        this.userAgent = userAgent;
    }

    /**
     * Creates the cacher of the cache's page and registers it there as {@value #JS_INTERFACE_NAME}.
     */
    public static void register(JavaScript javaScript, String userAgent) {
        javaScript.addJavaScriptInterface(new LicenseCacher(javaScript, userAgent), JS_INTERFACE_NAME);
    }

    private JavaScriptCallbackHandler createCallbackHandler(JavaScript javaScript) {
        return new JavaScriptCallbackHandler(javaScript, "valsafenCacheUtils.cacheCallbackHandler");
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void reset(String licenseId) {
        // Releases the helper and forgets the id; an unknown id does nothing.
        if (licenseHelpers.containsKey(licenseId)) {
            licenseHelpers.get(licenseId).release();
            licenseHelpers.remove(licenseId);
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
        public void cacheLicense(String serializedDrmInitializer,
                                       String contentProtectionData, int licenseCacherId) throws UnsupportedDrmException {


        // Results go back through licenseCacherId to "valsafenCacheUtils.cacheCallbackHandler".
        // contentProtectionData is Base64 init data.
        DrmInitializer drmInitializer = (DrmInitializer) ValsaFenSerializer.fromJson(serializedDrmInitializer, DrmInitializer.class);

        MediaDrmCallback mediaDrmCallback = MediaDrmCallbackHelper.createMediaDrmCallback(drmInitializer.drmConfiguration, userAgent);

        // If the device lacks this key system, the DRM instance created below throws
        // UnsupportedDrmException, which propagates out of this method without the callback being
        // called.
        UUID uuid = UUID.fromString(drmInitializer.keySystem.uuid);

        byte[] decodedInitData = Base64.decode(contentProtectionData, Base64.DEFAULT);
        DrmInitData drmInitData = createDrmInitData(drmInitializer, decodedInitData);

        BytesJavaScriptCallback javaScriptCallback = new BytesJavaScriptCallback(licenseCacherId, callbackHandler, null);

        // Each call gets its own helper and DRM instance, plus an empty map of optional request
        // parameters.
        OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper = new OfflineLicenseHelper<>(uuid, FrameworkMediaDrm.newInstance(uuid), mediaDrmCallback, new HashMap<String, String>());

        // LicenseCachingTask drives the helper with the init data and reports through this
        // wrapper, which updates licenseHelpers before passing the result on to the script
        // callback.
        new LicenseCachingTask(drmInitData, licenseHelper, new JavaScriptCallbackInterface<byte[]>() {
            @Override
            public void onSucces(byte[] data) {
                // On success the helper is stored under the Base64 form of the returned bytes. On
                // error it is released and not stored.
                String licenseId = Base64.encodeToString(data, Base64.DEFAULT);
                licenseHelpers.put(licenseId, licenseHelper);
                javaScriptCallback.onSucces(data);
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMsg) {
                licenseHelper.release();
                javaScriptCallback.onError(errorCode, errorMsg);
            }
        }).execute();

    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void evictLicense(String licenseId, int licenseCacherId) {
        if (licenseHelpers.containsKey(licenseId)) {
            // The id is turned back into the key set id bytes that the helper works with; an id
            // not in the map makes no call to the callback handler.
            byte[] keySetId = Base64.decode(licenseId, Base64.NO_WRAP);
            VoidJavaScriptCallback javaScriptCallback = new VoidJavaScriptCallback(licenseCacherId, callbackHandler);
            new LicenseEvictTask(keySetId, licenseHelpers.get(licenseId), javaScriptCallback).execute();
        }

    }

    /**
     * Wraps the init data as a single SchemeData for the key system's UUID and the initializer's
     * mime type.
     */
    private static DrmInitData createDrmInitData(DrmInitializer drmInitializer, byte[] contentProtectionData) {

        UUID uuid = UUID.fromString(drmInitializer.keySystem.uuid);
        DrmInitData.SchemeData initData = new DrmInitData.SchemeData(uuid, drmInitializer.mimeType, contentProtectionData);
        return new DrmInitData(initData);
    }
}
