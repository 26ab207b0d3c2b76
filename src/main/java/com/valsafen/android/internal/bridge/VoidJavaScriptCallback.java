package com.valsafen.android.internal.bridge;

/**
 * Tells the page's callback handler that a job with no result is done, or its error.
 */
public class VoidJavaScriptCallback implements JavaScriptCallbackInterface<Void> {

    private final int callbackId;
    private final JavaScriptCallbackHandler callbackHandler;

    public VoidJavaScriptCallback(int callbackId, JavaScriptCallbackHandler callbackHandler) {
        this.callbackId = callbackId;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onSucces(Void data) {
        callbackHandler.handle(callbackId);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMsg) {
        callbackHandler.error(callbackId, errorCode, errorMsg);
    }
}
