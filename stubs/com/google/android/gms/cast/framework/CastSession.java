// Stand-in for the Cast framework's CastSession (play-services-cast-framework, not served): one
// session of this sender with the stand-in receiver, made by the SessionManager. The receiver is
// in this process: it keeps the messages sent to it and its mute, and answers with real
// PendingResults; its media plays in the session's RemoteMediaClient. While not connected, every
// command throws IllegalStateException. The members marked "receiver's side" are not the
// framework's: they are the stand-in device's door, for a try or a test to see what the receiver
// got and to send as the receiver.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastSession {

    private final CastDevice castDevice;
    private final String sessionId;
    private final RemoteMediaClient remoteMediaClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Cast.Listener> castListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Cast.MessageReceivedCallback> messageReceivedCallbacks = new ConcurrentHashMap<>();
    private final Map<String, List<String>> receivedMessages = new HashMap<>();
    private volatile boolean connecting = true;
    private volatile boolean connected = false;
    private boolean mute = false;

    CastSession(CastDevice castDevice, String sessionId) {
        this.castDevice = castDevice;
        this.sessionId = sessionId;
        this.remoteMediaClient = new RemoteMediaClient(this);
    }

    void connect() {
        connecting = false;
        connected = true;
    }

    void disconnect() {
        connecting = false;
        connected = false;
    }

    public String getSessionId() {
        return sessionId;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    @Nullable
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isDisconnected() {
        return !connecting && !connected;
    }

    /**
     * The stand-in's link never drops on its own, so its sessions are never suspended.
     */
    public boolean isSuspended() {
        return false;
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("Not connected to the receiver");
        }
    }

    public void addCastListener(Cast.Listener listener) {
        castListeners.add(listener);
    }

    public void removeCastListener(Cast.Listener listener) {
        castListeners.remove(listener);
    }

    /**
     * Mutes or unmutes the receiver; the cast listeners hear of a change later.
     */
    public void setMute(boolean mute) throws IOException {
        checkConnected();
        if (this.mute == mute) {
            return;
        }
        this.mute = mute;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Cast.Listener listener : castListeners) {
                    listener.onVolumeChanged();
                }
            }
        });
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * The receiver keeps the message; the result is its answer.
     */
    public PendingResult<Status> sendMessage(String namespace, String message) {
        checkConnected();
        synchronized (receivedMessages) {
            List<String> messages = receivedMessages.get(namespace);
            if (messages == null) {
                messages = new ArrayList<>();
                receivedMessages.put(namespace, messages);
            }
            messages.add(message);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        checkConnected();
        messageReceivedCallbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) throws IOException {
        messageReceivedCallbacks.remove(namespace);
    }

    /**
     * Receiver's side: the messages the receiver got on the namespace, in order.
     */
    public List<String> getReceivedMessages(String namespace) {
        synchronized (receivedMessages) {
            List<String> messages = receivedMessages.get(namespace);
            return messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
        }
    }

    /**
     * Receiver's side: the receiver sends a message on the namespace; the sender's callback for
     * it, if any, gets it on the main thread while the session is connected.
     */
    public void sendMessageFromReceiver(final String namespace, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Cast.MessageReceivedCallback callback = messageReceivedCallbacks.get(namespace);
                if (connected && callback != null) {
                    callback.onMessageReceived(castDevice, namespace, message);
                }
            }
        });
    }
}
