/*
 * Turns the page's media commands for one media session into RemoteMediaClient calls and reports
 * each outcome back under the page's callback id. Each command returns a PendingResult that
 * PendingResultHelper waits on for at most the standard time. Load is the exception: it hands that
 * result to a callback supplied by its caller. If the client throws IllegalStateException, the
 * page gets a CAST_ILLEGAL_STATE error (or load's callback gets false), and the shared handler is
 * told with true. Media listener ids are called with true on each status update, and with false
 * once when the media session ends, after which the list is emptied.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.valsafen.android.internal.bridge.ErrorCode;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.AlwaysCalledResultCallback;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.PendingResultHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.session.Session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media commands of one media session, sent to the receiver through its RemoteMediaClient and
 * answered to the page through PendingResultHelper. An IllegalStateException means the receiver
 * is out of reach: the page gets an error and the whole session is stopped.
 */
public class MediaSessionBridge {

    private final RemoteMediaClient remoteMediaClient;
    private final JavaScriptCallbackHandler callbackHandler;
    private final CastBridgeJsListenerHandler jsListenerHandler;
    private final Session.IllegalCastStateExceptionHandler illegalStateExceptionHandler;
    /**
     * Page listener ids. The copy-on-write list lets status updates iterate while ids are added,
     * and it keeps duplicates, so an id added twice is called twice.
     */
    private final List<Integer> mediaListeners = new CopyOnWriteArrayList<>();

    MediaSessionBridge(RemoteMediaClient remoteMediaClient, JavaScriptCallbackHandler callbackHandler,
                       CastBridgeJsListenerHandler jsListenerHandler,
                       Session.IllegalCastStateExceptionHandler illegalStateExceptionHandler) {
        this.remoteMediaClient = remoteMediaClient;
        this.callbackHandler = callbackHandler;
        this.jsListenerHandler = jsListenerHandler;
        this.illegalStateExceptionHandler = illegalStateExceptionHandler;
    }

    /**
     * Loads the media (position in milliseconds); the callback gets the outcome.
     */
    public void load(int callbackId, MediaInfo mediaInfo, boolean autoplay, long position, AlwaysCalledResultCallback callback) {
        try {
            // The load call sits inside the try so that an IllegalStateException it throws reaches
            // the catch below instead of the caller.
            PendingResultHelper.handleResultCallbackWithCustomCallback(callbackId, remoteMediaClient.load(mediaInfo, autoplay, position),
                    PendingResultHelper.STD_MAX_MILLIS_WAIT_FOR_CALLBACK, callback);
        } catch (IllegalStateException e) {
            // Unlike the other commands, no error goes to callbackHandler here; the caller learns
            // of the failure only through callback.onResult(false) on the next line.
            illegalStateExceptionHandler.onIllegalStateException(e, true);
            callback.onResult(false);
        }
    }

    public void play(int callbackId) {
        try {
            answer(callbackId, remoteMediaClient.play());
        } catch (IllegalStateException e) {
            onIllegalStateException(callbackId, e);
        }
    }

    public void pause(int callbackId) {
        try {
            answer(callbackId, remoteMediaClient.pause());
        } catch (IllegalStateException e) {
            onIllegalStateException(callbackId, e);
        }
    }

    /**
     * Seeks to the position, in milliseconds.
     */
    public void seek(int callbackId, long position) {
        try {
            answer(callbackId, remoteMediaClient.seek(position));
        } catch (IllegalStateException e) {
            onIllegalStateException(callbackId, e);
        }
    }

    public void stop(int callbackId) {
        try {
            answer(callbackId, remoteMediaClient.stop());
        } catch (IllegalStateException e) {
            onIllegalStateException(callbackId, e);
        }
    }

    public void addMediaListener(int listenerId) {
        mediaListeners.add(listenerId);
    }

    /**
     * Shared by play, pause, seek and stop: the callback id is answered from the
     * MediaChannelResult, waiting at most STD_MAX_MILLIS_WAIT_FOR_CALLBACK.
     */
    private void answer(int callbackId, PendingResult<RemoteMediaClient.MediaChannelResult> result) {
        PendingResultHelper.handleResultCallbackWithId(callbackId, result,
                PendingResultHelper.STD_MAX_MILLIS_WAIT_FOR_CALLBACK, callbackHandler);
    }

    /**
     * Answers the page's callback with CAST_ILLEGAL_STATE and the exception's message first, then
     * passes the exception on with the same true flag that load uses.
     */
    private void onIllegalStateException(int callbackId, IllegalStateException e) {
        callbackHandler.error(callbackId, ErrorCode.CAST_ILLEGAL_STATE, e.getMessage());
        illegalStateExceptionHandler.onIllegalStateException(e, true);
    }

    /**
     * Reached through MediaSession's status listener on each receiver update and on resume. True
     * tells each listener that the media session is still alive.
     */
    void onStatusUpdated() {
        for (Integer listenerId : mediaListeners) {
            jsListenerHandler.call(listenerId, true);
        }
    }

    /**
     * The media session has ended: its listeners hear it once more, then no longer.
     */
    void onMediaSessionEnded() {
        for (Integer listenerId : mediaListeners) {
            jsListenerHandler.call(listenerId, false);
        }
        // Cleared only after the loop, so every listener gets its final false call; later status
        // updates then reach no one.
        mediaListeners.clear();
    }

    /**
     * Unlike onMediaSessionEnded, this drops the listeners without a final call.
     */
    void clearListeners() {
        mediaListeners.clear();
    }
}
