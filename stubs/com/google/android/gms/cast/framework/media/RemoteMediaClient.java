// Stand-in for the Cast framework's RemoteMediaClient (play-services-cast-framework, not served):
// the media player of the stand-in receiver, reached through its CastSession. It keeps the loaded
// media, whether it plays and its position; each command answers with a real PendingResult,
// failed when there is no media to act on, and throws IllegalStateException while the session is
// not connected. Its listeners hear of each change later on the main thread.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {

    /**
     * The answer to a media command.
     */
    public interface MediaChannelResult extends Result {
    }

    /**
     * Told when the receiver's media status changed.
     */
    public interface Listener {
        void onStatusUpdated();
    }

    private final CastSession castSession;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private MediaInfo mediaInfo;
    private boolean playing = false;
    private long position = 0;

    public RemoteMediaClient(CastSession castSession) {
        this.castSession = castSession;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Nullable
    public synchronized MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        checkConnected();
        this.mediaInfo = mediaInfo;
        this.playing = autoplay;
        this.position = playPosition;
        return changed();
    }

    public synchronized PendingResult<MediaChannelResult> play() {
        checkConnected();
        if (mediaInfo == null) {
            return noMedia();
        }
        playing = true;
        return changed();
    }

    public synchronized PendingResult<MediaChannelResult> pause() {
        checkConnected();
        if (mediaInfo == null) {
            return noMedia();
        }
        playing = false;
        return changed();
    }

    public synchronized PendingResult<MediaChannelResult> seek(long position) {
        checkConnected();
        if (mediaInfo == null) {
            return noMedia();
        }
        this.position = position;
        return changed();
    }

    public synchronized PendingResult<MediaChannelResult> stop() {
        checkConnected();
        if (mediaInfo == null) {
            return noMedia();
        }
        mediaInfo = null;
        playing = false;
        position = 0;
        return changed();
    }

    private void checkConnected() {
        if (!castSession.isConnected()) {
            throw new IllegalStateException("Not connected to the receiver");
        }
    }

    private PendingResult<MediaChannelResult> noMedia() {
        return result(new Status(CommonStatusCodes.ERROR, "No media loaded"));
    }

    private PendingResult<MediaChannelResult> changed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onStatusUpdated();
                }
            }
        });
        return result(Status.RESULT_SUCCESS);
    }

    private static PendingResult<MediaChannelResult> result(final Status status) {
        return PendingResults.<MediaChannelResult>immediatePendingResult(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
