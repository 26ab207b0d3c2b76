/*
 * Tracks one cast session for the JavaScript bridge: the current CastSession, the MediaSession
 * built on it and a SessionStatus, with a SessionBridge exposed to JavaScript as "sessionBridge".
 * The constructor takes the SessionManager from the shared CastContext, registers this object
 * globally and attaches a BridgeSessionManagerListener, which then drives onSessionStarted,
 * onSessionStartFailed and onSessionEnded. setSession is the one place that swaps the CastSession
 * and tears down what was bound to the previous one. setStatus fires status listeners only on an
 * actual change. Activity lifecycle calls are forwarded to the bridge and the media session, and
 * onDestroy undoes the registrations.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.CastAudioManager;
import com.valsafen.android.internal.cast.chromecast.ChromecastException;
import com.valsafen.android.internal.cast.chromecast.GlobalChromecastImpl;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.session.media.MediaSession;
import com.valsafen.android.internal.cast.chromecast.bridge.session.media.MediaSessionBridge;
import com.valsafen.android.internal.util.JavaScript;

import java.io.IOException;

public class Session {

    private final CastBridgeJsListenerHandler jsListenerHandler;
    private final JavaScriptCallbackHandler callbackHandler;
    private final SessionBridge sessionBridge;
    /**
     * Kept as a field so the same instance can later be removed from the cast session.
     */
    private final Cast.Listener castListener;
    /**
     * Kept as a field so onDestroy can remove the same instance it registered.
     */
    private final SessionManagerListener<CastSession> bridgeSessionManagerListener;
    @Nullable
    private CastSession castSession;
    @Nullable
    private SessionManager sessionManager;
    @Nullable
    private MediaSession mediaSession;
    /**
     * Starts as STOPPED and changes only through setStatus.
     */
    private SessionStatus status = SessionStatus.STOPPED;

    public Session(Context context, JavaScript javaScriptInterface,
                   JavaScriptCallbackHandler callbackHandler, CastBridgeJsListenerHandler castBridgeJsListenerHandler)
            throws ChromecastException {
        this.callbackHandler = callbackHandler;
        this.jsListenerHandler = castBridgeJsListenerHandler;
        this.castListener = new BridgeSessionCastListener(this);
        this.bridgeSessionManagerListener = new BridgeSessionManagerListener(this);

        // Built before the CastContext lookup so it can be added to JavaScript even when no
        // CastContext is returned.
        sessionBridge = new SessionBridge(this, context, this.callbackHandler, this.jsListenerHandler, new CastAudioManager(context),
                new IllegalCastStateExceptionHandler());

        // Get the SessionManager from the shared CastContext
        try {
            CastContext castContext = CastContext.getSharedInstance(context.getApplicationContext());
            // With a null context, nothing is registered globally and no manager listener is
            // added, but the bridge is still exposed below.
            if (castContext != null) {
                sessionManager = castContext.getSessionManager();
                if (sessionManager == null) {
                    throw new ChromecastException("Unable to get session manager");
                }

                // Registers this session to the global reference
                GlobalChromecastImpl.getInstance().registerSessionBridge(this);

                // Register SessionManagerListener
                sessionManager.addSessionManagerListener(bridgeSessionManagerListener, CastSession.class);
            }
            // Add session bridge
            javaScriptInterface.addJavaScriptInterface(sessionBridge, "sessionBridge");

        } catch (Exception e) {
            // Every failure in the try block, including the missing-manager case above, reaches
            // the caller as a ChromecastException with this message.
            throw new ChromecastException("Could not get the Shared CastContext Instance");
        }
    }


    /**
     * The cast listener is added only after setSession, because setSession removes it from any
     * previous session.
     */
    void onSessionStarted(CastSession castSession, String sessionId) {

        //now it is safe to use this.castSession
        setSession(castSession);

        // raise sessionstartsuccess
        sessionBridge.notifySessionStarted(this.castSession, sessionId);

        // adds the Cast Listener so we could be notified by cast events
        this.castSession.addCastListener(this.castListener);

        // update internal status that was probably changed while we were waiting for the
        // session to be created
        updateInternalStatus();
    }

    /**
     * The failure is reported with the session passed in, not this.castSession; setSession(null)
     * then drops listeners and the media session, and updateInternalStatus yields STOPPED.
     */
    void onSessionStartFailed(CastSession castSession, int error) {
        if (this.castSession != null) {
            this.castSession.removeCastListener(castListener);
        }
        // raise sessionstartfailed
        sessionBridge.notifySessionStartFailed(castSession, error);
        setSession(null);
        updateInternalStatus();
    }

    /**
     * Only the current session's end stops it: with a current id of "a", an end event for "b", or
     * a current session with no id, is ignored.
     */
    void onSessionEnded(CastSession castSession, int error) {
        // check sessionID
        if (this.castSession != null && this.castSession.getSessionId() != null
                && this.castSession.getSessionId().equals(castSession.getSessionId())) {
            // kill current media session
            killMediaSession();
        }
    }

    /**
     * Expects a current cast session, since the new media session is built on its
     * RemoteMediaClient.
     */
    void onMediaLoaded() {
        // terminate the existing media session and create a new one for this Session
        if (mediaSession != null) {
            // terminate existent
            mediaSession.onMediaSessionStopped();
            mediaSession = null;
        }

        //create media session for this session
        createMediaSession(castSession.getRemoteMediaClient());

    }

    void createMediaSession(RemoteMediaClient remoteMediaClient) {
        mediaSession = new MediaSession(remoteMediaClient, callbackHandler, jsListenerHandler,
                new IllegalCastStateExceptionHandler());
    }

    MediaSessionBridge getMediaSessionBridge() {
        // Null when no media session exists.
        return mediaSession != null ? mediaSession.getMediaSessionBridge() : null;
    }

    /**
     * Stops the whole session, not just the media: the status goes to STOPPED, and the cast
     * session is cleared once the status listeners are done.
     */
    public void killMediaSession() {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "SessionBridge killMediaSession called sessionID [" + (castSession != null
                    ? castSession.getSessionId() : "no session") + "]");
        }
        setSessionStopped();
    }

    private void setSessionStopped() {
        setStatus(SessionStatus.STOPPED, new DoneCallback() {
            @Override
            public void handleResult() {
                setSession(null);
            }
        });
    }

    /**
     * Compared by identity, so passing the current object again keeps its listeners and media
     * session.
     */
    void setSession(CastSession session) {
        // When the cast session is replaced or cleared, the components bound to the previous
        // session are cleared, as they are not valid anymore.
        if (castSession == session) {
            return;
        }

        if (castSession != null) {
            // sessionID changes
            clearSessionSpecificListeners();

            // kill media session if needed because it no more attached to a valid session
            if (mediaSession != null) {
                mediaSession.onSessionKilled();
                mediaSession = null;
            }
        }

        castSession = session;

    }

    /**
     * Fires listeners without a completion action.
     */
    void setStatus(SessionStatus status) {
        setStatus(status, DoneCallback.NOOP_DONECALLBACK);
    }

    /**
     * When the status is unchanged, done runs at once on the calling thread and no listener fires;
     * STOPPED to STOPPED, for example, just calls done.
     */
    void setStatus(SessionStatus status, DoneCallback done) {
        if (this.status != status) {
            // set the status
            this.status = status;
            // fire status change listeners
            AsyncListenerExecutor.executeAll(sessionBridge.createAsyncListeners(sessionBridge.getCastListeners()),
                    status, done);
        } else {
            done.handleResult();
        }
    }

    @Nullable
    String getSessionId() {
        return castSession != null ? castSession.getSessionId() : null;
    }

    @NonNull
    public SessionStatus getStatus() {
        return status;
    }

    public CastDevice getCastDevice() {
        return castSession == null ? null : castSession.getCastDevice();
    }

    public void setSessionRequestCallbackId(int callbackId) {
        sessionBridge.setSessionRequestCallbackId(callbackId);
    }

    public int getSessionRequestCallbackId() {
        return sessionBridge.getSessionRequestCallbackId();
    }

    /**
     * Setting mute true or false based on muted parameter value
     *
     * @param muted true for mute, false to unmute
     */
    public void setMute(boolean muted) throws IOException {
        if (castSession != null) {
            castSession.setMute(muted);
        }
    }

    /**
     * Updates the volume on the session bridge object
     */
    void updateVolume() {
        sessionBridge.setMute(castSession != null && castSession.isMute());
    }

    boolean isMute() {
        return castSession != null && castSession.isMute();
    }

    boolean isAlive() {
        // Any status other than STOPPED counts, including CONNECTING and DISCONNECTED.
        return status != SessionStatus.STOPPED;
    }

    public boolean isCasting() {
        return castSession != null;
    }

    /**
     * Updates the internal status of the Session from the connection state of the current cast
     * session. Without a cast session the status is STOPPED.
     */
    void updateInternalStatus() {
        SessionStatus newStatus = SessionStatus.STOPPED;
        if (castSession != null) {
            if (castSession.isConnected()) {
                newStatus = SessionStatus.CONNECTED;
            } else if (castSession.isConnecting()) {
                newStatus = SessionStatus.CONNECTING;
            } else if (castSession.isDisconnected() && castSession.isSuspended()) {
                newStatus = SessionStatus.DISCONNECTED;
            }
        }


        setStatus(newStatus);
    }

    void callJsCastListeners() {
        sessionBridge.callCastListeners(isAlive());
    }


    /**
     * Without a current session, only the bridge's listener lists are cleared.
     */
    private void clearSessionSpecificListeners() {
        if (castSession != null) {
            castSession.removeCastListener(castListener);
            // remove custom message listeners
            for (String custId : sessionBridge.getMessageListeners().keySet()) {
                try {
                    // An IOException for one namespace is swallowed so the remaining namespaces
                    // are still removed.
                    castSession.removeMessageReceivedCallbacks(custId);
                } catch (IOException e) {
                    // ignored
                }
            }
        }

        sessionBridge.clearListeners();
    }

    public void onResume() {
        sessionBridge.onResume();
        if (mediaSession != null) {
            mediaSession.onResume();
        }
        // The status is recomputed from the cast session's current connection state on every
        // resume.
        updateInternalStatus();
    }

    /**
     * Unlike onResume, pausing leaves the status unchanged.
     */
    public void onPause() {
        sessionBridge.onPause();
        if (mediaSession != null) {
            mediaSession.onPause();
        }
    }

    public void onDestroy() {
        sessionBridge.onDestroy();
        if (mediaSession != null) {
            // The media session is destroyed and dropped first, so the following setSession(null)
            // does not also call onSessionKilled on it.
            mediaSession.onDestroy();
            mediaSession = null;
        }
        setSessionStopped();

        if (sessionManager != null) {
            // After this, the manager sends no more session events to this instance.
            sessionManager.removeSessionManagerListener(bridgeSessionManagerListener, CastSession.class);
        }
        GlobalChromecastImpl.getInstance().unRegisterSessionBridge(this);
    }

    /**
     * Inner class so it can reach Session.this; one instance is given to the SessionBridge and one
     * to each MediaSession.
     */
    public class IllegalCastStateExceptionHandler {
        public void onIllegalStateException(IllegalStateException e) {
            // Treated as non-fatal: only logged.
            onIllegalStateException(e, false);
        }

        public void onIllegalStateException(IllegalStateException e, boolean killMediaSession) {
            if (Log.isLoggable("Chromecast", Log.DEBUG)) {
                Log.d("Chromecast", "onIllegalStateException e.getMessage() [" + e.getMessage()
                        + "], fatal [" + killMediaSession + "]");
            }
            // Only a fatal report stops the session, through killMediaSession, which moves the
            // status to STOPPED and then clears the cast session.
            if (killMediaSession) {
                Session.this.killMediaSession();
            }
        }
    }
}
