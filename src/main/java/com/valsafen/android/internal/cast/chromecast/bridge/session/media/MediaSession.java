package com.valsafen.android.internal.cast.chromecast.bridge.session.media;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.session.Session;

/**
 * The media of a cast session, from its start or its last load until it is replaced or the
 * session ends. While the view is shown, the receiver's media status updates reach the page's
 * media listeners.
 */
public class MediaSession {

    private final RemoteMediaClient remoteMediaClient;
    private final MediaSessionBridge mediaSessionBridge;
    private final RemoteMediaClient.Listener statusListener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {
            mediaSessionBridge.onStatusUpdated();
        }
    };

    public MediaSession(RemoteMediaClient remoteMediaClient, JavaScriptCallbackHandler callbackHandler,
                        CastBridgeJsListenerHandler jsListenerHandler,
                        Session.IllegalCastStateExceptionHandler illegalStateExceptionHandler) {
        this.remoteMediaClient = remoteMediaClient;
        this.mediaSessionBridge = new MediaSessionBridge(remoteMediaClient, callbackHandler, jsListenerHandler,
                illegalStateExceptionHandler);
        remoteMediaClient.addListener(statusListener);
    }

    public MediaSessionBridge getMediaSessionBridge() {
        return mediaSessionBridge;
    }

    /**
     * Newly loaded media replaces this media session.
     */
    public void onMediaSessionStopped() {
        end();
    }

    /**
     * The cast session this media session belonged to has gone.
     */
    public void onSessionKilled() {
        end();
    }

    private void end() {
        remoteMediaClient.removeListener(statusListener);
        mediaSessionBridge.onMediaSessionEnded();
    }

    public void onPause() {
        remoteMediaClient.removeListener(statusListener);
    }

    /**
     * The status may have changed while the view was paused: the listeners hear of it.
     */
    public void onResume() {
        remoteMediaClient.addListener(statusListener);
        mediaSessionBridge.onStatusUpdated();
    }

    public void onDestroy() {
        remoteMediaClient.removeListener(statusListener);
        mediaSessionBridge.clearListeners();
    }
}
