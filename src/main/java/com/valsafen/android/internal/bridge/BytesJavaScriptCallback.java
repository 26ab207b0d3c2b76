package com.valsafen.android.internal.bridge;

import android.support.annotation.Nullable;
import android.util.Base64;

/**
 * Hands the page's callback handler the bytes of a result as a Base64 string (Base64.DEFAULT, the
 * form LicenseCacher keeps a license id in), or the error; then tells the next callback, if any.
 */
public class BytesJavaScriptCallback implements JavaScriptCallbackInterface<byte[]> {

    private final int callbackId;
    private final JavaScriptCallbackHandler callbackHandler;
    @Nullable
    private final JavaScriptCallbackInterface<byte[]> next;

    public BytesJavaScriptCallback(int callbackId, JavaScriptCallbackHandler callbackHandler, @Nullable JavaScriptCallbackInterface<byte[]> next) {
        this.callbackId = callbackId;
        this.callbackHandler = callbackHandler;
        this.next = next;
    }

    @Override
    public void onSucces(byte[] data) {
        callbackHandler.handle(callbackId, Base64.encodeToString(data, Base64.DEFAULT));
        if (next != null) {
            next.onSucces(data);
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMsg) {
        callbackHandler.error(callbackId, errorCode, errorMsg);
        if (next != null) {
            next.onError(errorCode, errorMsg);
        }
    }
}
