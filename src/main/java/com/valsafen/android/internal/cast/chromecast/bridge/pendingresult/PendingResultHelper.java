/*
 * Waits for a Play Services PendingResult on a background thread, bounded by a timeout, and
 * reduces its outcome to a single success flag. handleResultCallbackWithId wraps the general
 * method and routes that flag to the JavaScript callback handler's handle or error for the given
 * callback id. Each call starts its own thread, and the callback runs on that thread rather than
 * on the caller's.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.pendingresult;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;

import java.util.concurrent.TimeUnit;

public class PendingResultHelper {
    /**
     * Default wait of 3000 ms (3 s) that callers can pass as maxMillisWait.
     */
    public static final int STD_MAX_MILLIS_WAIT_FOR_CALLBACK = 3000;

    /**
     * Static-only helper, so it is never instantiated.
     */
    private PendingResultHelper() {
    }

    public static void handleResultCallbackWithId(final int callbackId, @NonNull final PendingResult<? extends Result> result,
                                                  final long maxMillisWait, final JavaScriptCallbackHandler callbackHandler) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "MediaSessionBridge handleResultCallbackWithId() cb [" + callbackId + "]");
        }
        // A true flag becomes handle(callbackId) and a false flag becomes error(callbackId), so
        // the JavaScript side always gets exactly one of the two for this id.
        handleResultCallbackWithCustomCallback(callbackId, result, maxMillisWait, new AlwaysCalledResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    callbackHandler.handle(callbackId);
                } else {
                    callbackHandler.error(callbackId);
                }
            }
        });
    }

    public static void handleResultCallbackWithCustomCallback(
            final int callbackId, @NonNull final PendingResult<? extends Result> result,
            final long maxMillisWait, final AlwaysCalledResultCallback customResultCallback) {
        // await blocks, so it runs on a fresh thread per call; the caller returns at once, and the
        // custom callback is invoked later from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a timeout of maxMillisWait, for example 3000, await returns after at most
                // about three seconds; a result that is not ready by then yields a non-success
                // status and lands in the final logging branch.
                Status status = result.await(maxMillisWait, TimeUnit.MILLISECONDS).getStatus();
                if (Log.isLoggable("Chromecast", Log.DEBUG)) {
                    if (status.isSuccess()) {
                        Log.d("Chromecast", "MediaSessionBridge Callback await [" + callbackId + "], success");
                    } else if (status.isCanceled()) {
                        Log.d("Chromecast", "MediaSessionBridge Callback await [" + callbackId + "], cancelled");
                    } else if (status.isInterrupted()) {
                        Log.d("Chromecast", "MediaSessionBridge Callback await [" + callbackId + "], interrupted");
                    } else {
                        Log.d("Chromecast", "MediaSessionBridge Callback await [" + callbackId + "], unknown [ " + status.toString() + "]");
                    }
                }
                // Only isSuccess is passed on, so cancellation, interruption, timeout and any
                // other failure all arrive as false.
                customResultCallback.onResult(status.isSuccess());
            }
        }).start();
    }
}
