// Stand-in for the Cast framework's SessionManager (play-services-cast-framework, not served). It
// runs sessions with one stand-in receiver device in this process: startSession stands for the
// user picking that device; the session starts when the options name a receiver application to
// launch and fails to start otherwise. Its listeners are told later on the main thread, as the
// framework tells them.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.CommonStatusCodes;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {

    private final CastOptions castOptions;
    private final CastDevice castDevice = new CastDevice("Stand-in receiver");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration<?>> registrations = new CopyOnWriteArrayList<>();
    @Nullable
    private CastSession currentCastSession;

    SessionManager(CastOptions castOptions) {
        this.castOptions = castOptions;
    }

    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        registrations.add(new Registration<>(listener, sessionClass));
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (Registration<?> registration : registrations) {
            if (registration.listener == listener && registration.sessionClass == sessionClass) {
                registrations.remove(registration);
            }
        }
    }

    @Nullable
    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }

    /**
     * Starts a session with the stand-in receiver, ending the current one first. It connects when
     * the options name a receiver application; without one there is nothing to launch, and the
     * start fails.
     */
    public void startSession() {
        endCurrentSession(true);
        final CastSession castSession = new CastSession(castDevice, UUID.randomUUID().toString());
        notifyListeners(castSession, new Notification() {
            @Override
            public void send(SessionManagerListener<CastSession> listener) {
                listener.onSessionStarting(castSession);
            }
        });
        String applicationId = castOptions.getReceiverApplicationId();
        if (applicationId == null || applicationId.isEmpty()) {
            castSession.disconnect();
            notifyListeners(castSession, new Notification() {
                @Override
                public void send(SessionManagerListener<CastSession> listener) {
                    listener.onSessionStartFailed(castSession, CommonStatusCodes.DEVELOPER_ERROR);
                }
            });
            return;
        }
        castSession.connect();
        currentCastSession = castSession;
        notifyListeners(castSession, new Notification() {
            @Override
            public void send(SessionManagerListener<CastSession> listener) {
                listener.onSessionStarted(castSession, castSession.getSessionId());
            }
        });
    }

    /**
     * Ends the current session, if any: it is disconnected at once, its listeners hear of it
     * later. The stand-in's receiver application stops with its session whatever stopCasting says.
     */
    public void endCurrentSession(boolean stopCasting) {
        final CastSession castSession = currentCastSession;
        if (castSession == null) {
            return;
        }
        currentCastSession = null;
        castSession.disconnect();
        notifyListeners(castSession, new Notification() {
            @Override
            public void send(SessionManagerListener<CastSession> listener) {
                listener.onSessionEnding(castSession);
                listener.onSessionEnded(castSession, CommonStatusCodes.SUCCESS);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void notifyListeners(final CastSession castSession, final Notification notification) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Registration<?> registration : registrations) {
                    if (registration.sessionClass.isInstance(castSession)) {
                        notification.send((SessionManagerListener<CastSession>) registration.listener);
                    }
                }
            }
        });
    }

    private interface Notification {
        void send(SessionManagerListener<CastSession> listener);
    }

    private static class Registration<T> {
        final SessionManagerListener<T> listener;
        final Class<T> sessionClass;

        Registration(SessionManagerListener<T> listener, Class<T> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }
    }
}
