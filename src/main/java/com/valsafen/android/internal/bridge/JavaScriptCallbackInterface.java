package com.valsafen.android.internal.bridge;

/**
 * The outcome of a native job that the page waits for: its result, or an error.
 */
public interface JavaScriptCallbackInterface<T> {

    void onSucces(T data);

    void onError(ErrorCode errorCode, String errorMsg);
}
