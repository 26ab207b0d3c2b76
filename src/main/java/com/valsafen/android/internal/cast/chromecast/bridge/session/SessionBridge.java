package com.valsafen.android.internal.cast.chromecast.bridge.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.bridge.ErrorCode;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.CastAudioManager;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.AlwaysCalledResultCallback;
import com.valsafen.android.internal.cast.chromecast.bridge.pendingresult.PendingResultHelper;
import com.valsafen.android.internal.cast.chromecast.bridge.session.media.MediaSessionBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page's door to its Session, registered on the page as "sessionBridge". The page requests
 * and stops a session, mutes the receiver, sends and listens for messages, loads media and sends
 * media commands; each request carries a callback id answered through the
 * JavaScriptCallbackHandler, and each listener an id called through the
 * CastBridgeJsListenerHandler. The page calls from its own thread: the cast work runs on the main
 * thread.
 */
public class SessionBridge {

    static final int NO_CALLBACK = -1;
    private static final String TAG = "Chromecast";

    private final Session session;
    private final Context context;
    private final JavaScriptCallbackHandler callbackHandler;
    private final CastBridgeJsListenerHandler jsListenerHandler;
    private final CastAudioManager castAudioManager;
    private final Session.IllegalCastStateExceptionHandler illegalStateExceptionHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The page's cast listeners: they hear of every status change of the Session, whichever cast
     * session it has.
     */
    private final List<Integer> castListeners = new CopyOnWriteArrayList<>();
    /**
     * The page's message listeners by namespace, set on the current cast session only.
     */
    private final Map<String, Integer> messageListeners = new ConcurrentHashMap<>();
    private final Cast.MessageReceivedCallback messageReceivedCallback = new Cast.MessageReceivedCallback() {
        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            Integer listenerId = messageListeners.get(namespace);
            if (listenerId != null) {
                jsListenerHandler.call(listenerId, namespace, message);
            }
        }
    };
    private volatile int sessionRequestCallbackId = NO_CALLBACK;
    private volatile boolean mute = false;
    /**
     * The cast session last started; it is the Session's own while the Session casts.
     */
    private CastSession castSession;

    SessionBridge(Session session, Context context, JavaScriptCallbackHandler callbackHandler,
                  CastBridgeJsListenerHandler jsListenerHandler, CastAudioManager castAudioManager,
                  Session.IllegalCastStateExceptionHandler illegalStateExceptionHandler) {
        this.session = session;
        this.context = context;
        this.callbackHandler = callbackHandler;
        this.jsListenerHandler = jsListenerHandler;
        this.castAudioManager = castAudioManager;
        this.illegalStateExceptionHandler = illegalStateExceptionHandler;
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private CastSession castSession() {
        return session.isCasting() ? castSession : null;
    }

    private void onIllegalStateException(int callbackId, IllegalStateException e) {
        illegalStateExceptionHandler.onIllegalStateException(e);
        callbackHandler.error(callbackId, ErrorCode.CAST_ILLEGAL_STATE, e.getMessage());
    }

    // The page's calls

    /**
     * Asks for a session with the receiver; the callback is answered with the session id and the
     * receiver's name when it starts, with an error when it fails to.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void requestSession(final int callbackId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setSessionRequestCallbackId(callbackId);
                CastContext.getSharedInstance(context).getSessionManager().startSession();
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void stopSession(final int callbackId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (castSession() == null) {
                    callbackHandler.error(callbackId, ErrorCode.CAST_NO_SESSION, "No cast session");
                    return;
                }
                CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
                callbackHandler.handle(callbackId);
            }
        });
    }

    /**
     * Mutes or unmutes the receiver; the cast listeners hear when the receiver has done it.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void mute(final boolean muted, final int callbackId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (castSession() == null) {
                    callbackHandler.error(callbackId, ErrorCode.CAST_NO_SESSION, "No cast session");
                    return;
                }
                try {
                    session.setMute(muted);
                    callbackHandler.handle(callbackId);
                } catch (IOException e) {
                    callbackHandler.error(callbackId, ErrorCode.CAST_IO_ERROR, e.getMessage());
                } catch (IllegalStateException e) {
                    onIllegalStateException(callbackId, e);
                }
            }
        });
    }

    /**
     * @return whether the receiver is muted, as it last told.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public boolean isMute() {
        return mute;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void sendMessage(final String namespace, final String message, final int callbackId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CastSession castSession = castSession();
                if (castSession == null) {
                    callbackHandler.error(callbackId, ErrorCode.CAST_NO_SESSION, "No cast session");
                    return;
                }
                try {
                    PendingResultHelper.handleResultCallbackWithId(callbackId, castSession.sendMessage(namespace, message),
                            PendingResultHelper.STD_MAX_MILLIS_WAIT_FOR_CALLBACK, callbackHandler);
                } catch (IllegalStateException e) {
                    onIllegalStateException(callbackId, e);
                }
            }
        });
    }

    /**
     * The listener gets (namespace, message) for each message of the namespace that the receiver
     * sends in the current cast session. Without a cast session there is nothing to listen to.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addMessageListener(final String namespace, final int listenerId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CastSession castSession = castSession();
                if (castSession == null) {
                    return;
                }
                try {
                    castSession.setMessageReceivedCallbacks(namespace, messageReceivedCallback);
                    messageListeners.put(namespace, listenerId);
                } catch (IOException e) {
                    Log.w(TAG, "Could not listen to namespace " + namespace, e);
                } catch (IllegalStateException e) {
                    illegalStateExceptionHandler.onIllegalStateException(e);
                }
            }
        });
    }

    /**
     * The listener gets (alive, status) for each status change of the session, and when the
     * receiver's volume changes.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addCastListener(int listenerId) {
        castListeners.add(listenerId);
    }

    /**
     * Loads the media on the receiver (currentTime in seconds); once loaded, it has a new media
     * session.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void loadMedia(final String contentId, final String contentType, final boolean autoplay,
                          final double currentTime, final int callbackId) {
        final MediaInfo mediaInfo = new MediaInfo.Builder(contentId).setContentType(contentType).build();
        withMediaSession(callbackId, new MediaCommand() {
            @Override
            public void run(MediaSessionBridge mediaSessionBridge) {
                mediaSessionBridge.load(callbackId, mediaInfo, autoplay, (long) (currentTime * 1000), new AlwaysCalledResultCallback() {
                    @Override
                    public void onResult(final boolean success) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success && session.isCasting()) {
                                    session.onMediaLoaded();
                                    callbackHandler.handle(callbackId);
                                } else {
                                    callbackHandler.error(callbackId);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void play(int callbackId) {
        withMediaSession(callbackId, new MediaCommand() {
            @Override
            public void run(MediaSessionBridge mediaSessionBridge) {
                mediaSessionBridge.play(callbackId);
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void pause(int callbackId) {
        withMediaSession(callbackId, new MediaCommand() {
            @Override
            public void run(MediaSessionBridge mediaSessionBridge) {
                mediaSessionBridge.pause(callbackId);
            }
        });
    }

    /**
     * Seeks the receiver's media to the time, in seconds.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void seek(final double time, int callbackId) {
        withMediaSession(callbackId, new MediaCommand() {
            @Override
            public void run(MediaSessionBridge mediaSessionBridge) {
                mediaSessionBridge.seek(callbackId, (long) (time * 1000));
            }
        });
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void stopMedia(int callbackId) {
        withMediaSession(callbackId, new MediaCommand() {
            @Override
            public void run(MediaSessionBridge mediaSessionBridge) {
                mediaSessionBridge.stop(callbackId);
            }
        });
    }

    /**
     * The listener gets (alive) when the current media session's status changes, false once it
     * has ended.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void addMediaListener(final int listenerId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MediaSessionBridge mediaSessionBridge = session.getMediaSessionBridge();
                if (mediaSessionBridge != null) {
                    mediaSessionBridge.addMediaListener(listenerId);
                }
            }
        });
    }

    private interface MediaCommand {
        void run(MediaSessionBridge mediaSessionBridge);
    }

    private void withMediaSession(final int callbackId, final MediaCommand command) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MediaSessionBridge mediaSessionBridge = session.getMediaSessionBridge();
                if (mediaSessionBridge == null) {
                    callbackHandler.error(callbackId, ErrorCode.CAST_NO_MEDIA_SESSION, "No media session");
                } else {
                    command.run(mediaSessionBridge);
                }
            }
        });
    }

    // The Session's calls

    void notifySessionStarted(CastSession castSession, String sessionId) {
        this.castSession = castSession;
        int callbackId = sessionRequestCallbackId;
        if (callbackId != NO_CALLBACK) {
            sessionRequestCallbackId = NO_CALLBACK;
            callbackHandler.handle(callbackId, sessionId, castSession.getCastDevice().getFriendlyName());
        }
    }

    void notifySessionStartFailed(CastSession castSession, int error) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "SessionBridge session start failed, error " + error + ", session ["
                    + (castSession != null ? castSession.getSessionId() : "none") + "]");
        }
        int callbackId = sessionRequestCallbackId;
        if (callbackId != NO_CALLBACK) {
            sessionRequestCallbackId = NO_CALLBACK;
            callbackHandler.error(callbackId, ErrorCode.CAST_SESSION_START_FAILED, "The cast session failed to start, error " + error);
        }
    }

    List<Integer> getCastListeners() {
        return castListeners;
    }

    /**
     * Each listener gets (alive, status) and is done when the page has run it.
     */
    List<AsyncListenerExecutor.AsyncListener<SessionStatus>> createAsyncListeners(List<Integer> listenerIds) {
        List<AsyncListenerExecutor.AsyncListener<SessionStatus>> listeners = new ArrayList<>();
        for (final Integer listenerId : listenerIds) {
            listeners.add(new AsyncListenerExecutor.AsyncListener<SessionStatus>() {
                @Override
                public void execute(SessionStatus status, DoneCallback done) {
                    jsListenerHandler.callAndWait(listenerId, done, status != SessionStatus.STOPPED, status);
                }
            });
        }
        return listeners;
    }

    void callCastListeners(boolean alive) {
        for (Integer listenerId : castListeners) {
            jsListenerHandler.call(listenerId, alive, session.getStatus());
        }
    }

    Map<String, Integer> getMessageListeners() {
        return messageListeners;
    }

    /**
     * Forgets the listeners bound to the cast session that is replaced or cleared.
     */
    void clearListeners() {
        messageListeners.clear();
    }

    void setSessionRequestCallbackId(int callbackId) {
        sessionRequestCallbackId = callbackId;
    }

    int getSessionRequestCallbackId() {
        return sessionRequestCallbackId;
    }

    /**
     * Keeps the receiver's mute, as its cast session tells.
     */
    void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Nothing of the bridge depends on the view being shown: the page goes on running.
     */
    void onPause() {
    }

    void onResume() {
    }

    /**
     * The page goes: its pending request and its cast listeners are dropped. The message
     * listeners go when the Session clears its cast session.
     */
    void onDestroy() {
        sessionRequestCallbackId = NO_CALLBACK;
        castListeners.clear();
    }
}
