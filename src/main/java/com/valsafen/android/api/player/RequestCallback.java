package com.valsafen.android.api.player;

/**
 * Receives the value a request asked for.
 */
public interface RequestCallback<T> {

    void handleResult(T result);
}
