package com.valsafen.android.internal.cast.chromecast;

import android.util.Log;

import com.google.android.gms.cast.framework.CastContext;
import com.valsafen.android.api.cast.chromecast.GlobalChromecast;
import com.valsafen.android.internal.cast.chromecast.bridge.session.Session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's one GlobalChromecast. It starts and ends the session of the shared cast
 * context's SessionManager; the Sessions of the player views (registered here while they live)
 * see it through their session manager listeners.
 */
public class GlobalChromecastImpl implements GlobalChromecast {

    private static final GlobalChromecastImpl INSTANCE = new GlobalChromecastImpl();

    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    private GlobalChromecastImpl() {
    }

    public static GlobalChromecastImpl getInstance() {
        return INSTANCE;
    }

    public void registerSessionBridge(Session session) {
        sessions.add(session);
    }

    public void unRegisterSessionBridge(Session session) {
        sessions.remove(session);
    }

    /**
     * Starts a session when a player view can cast; the shared cast context is made by the first
     * such view.
     */
    @Override
    public void startSession() {
        CastContext castContext = CastContext.getSharedInstance();
        if (sessions.isEmpty() || castContext == null) {
            Log.w("Chromecast", "GlobalChromecast startSession: no player view can cast");
            return;
        }
        castContext.getSessionManager().startSession();
    }

    @Override
    public void stopSession() {
        CastContext castContext = CastContext.getSharedInstance();
        if (castContext != null) {
            castContext.getSessionManager().endCurrentSession(true);
        }
    }
}
