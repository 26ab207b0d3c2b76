/*
 * Forwards Cast framework session lifecycle events to the owning Session. Only three events change
 * state: a started session first gets a media session built on its RemoteMediaClient and then is
 * handed to Session.onSessionStarted; a failed start first moves the status to STOPPED and reports
 * the failure only once that status change is done; an ended session is forwarded as is. All other
 * events only write a debug log. Session creates this listener, adds it to the SessionManager in
 * its constructor and removes it in onDestroy.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session;

import android.util.Log;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.valsafen.android.api.player.DoneCallback;

class BridgeSessionManagerListener implements SessionManagerListener<CastSession> {

    /**
     * Owning Session, fixed at construction; every acting callback goes through it.
     */
    private final Session session;

    BridgeSessionManagerListener(Session session) {
        this.session = session;
    }

    @Override
    public void onSessionStarting(final CastSession castSession) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionStarting, sessionID [" + castSession.getSessionId() + "]");
        }
    }

    @Override
    public void onSessionStarted(final CastSession castSession, final String sessionId) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionStarted, sessionID [" + castSession.getSessionId() + "]");
        }
        // The media session is created before the session itself is marked as started.
        session.createMediaSession(castSession.getRemoteMediaClient());
        // onSessionStarted stores the session, notifies the bridge and recomputes the status, so
        // by the time JavaScript hears of the start, getMediaSessionBridge already returns the
        // bridge built on the line above.
        session.onSessionStarted(castSession, sessionId);
    }

    @Override
    public void onSessionStartFailed(final CastSession castSession, final int error) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionStartFailed, sessionID [" + castSession.getSessionId() + "]");
        }

        // The failure is reported inside the done callback, so it comes after the STOPPED status
        // listeners have finished; if the status was already STOPPED, setStatus runs the callback
        // at once on this thread.
        session.setStatus(SessionStatus.STOPPED, new DoneCallback() {
            @Override
            public void handleResult() {
                session.onSessionStartFailed(castSession, error);
            }
        });
    }

    @Override
    public void onSessionResuming(final CastSession castSession, final String sessionId) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionResuming, sessionID [" + castSession.getSessionId() + "]");
        }
    }

    @Override
    public void onSessionResumed(final CastSession castSession, final boolean wasSuspended) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionResumed, sessionID [" + castSession.getSessionId() + "]");
        }
    }


    @Override
    public void onSessionResumeFailed(final CastSession castSession, final int error) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionResumeFailed, sessionID [" + castSession.getSessionId() + "]");
        }
    }

    @Override
    public void onSessionSuspended(final CastSession castSession, final int reason) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionSuspended, sessionID [" + castSession.getSessionId() + "]");
        }
    }

    @Override
    public void onSessionEnding(final CastSession castSession) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionEnding, sessionID [" + castSession.getSessionId() + "]");
        }
    }

    @Override
    public void onSessionEnded(final CastSession castSession, final int error) {
        if (Log.isLoggable("Chromecast", Log.DEBUG)) {
            Log.d("Chromecast", "BridgeSessionManagerListener onSessionEnded, sessionID [" + castSession.getSessionId()
                    + "], error: " + error);
        }
        // Session acts on this only when the ended session's id matches its current one, so an end
        // event for another session is ignored.
        session.onSessionEnded(castSession, error);
    }
}
