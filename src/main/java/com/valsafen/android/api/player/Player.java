/*
 * Defines the public control surface of a media player: property getters and setters, playback
 * commands, track lists, optional feature objects and asynchronous queries. Every setter and
 * command returns nothing and has an overload that also takes a nullable DoneCallback. Values such
 * as current time, buffered ranges, video size and metrics are not returned directly but handed to
 * a RequestCallback. Events reach listeners through the inherited EventDispatcher of PlayerEvent.
 */
package com.valsafen.android.api.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.api.yospace.Yospace;

import java.util.Date;

public interface Player extends EventDispatcher<PlayerEvent> {

    /**
     * Ads, Abr, VR and Yospace are each declared nullable, so callers must check for null before
     * use.
     */
    @Nullable
    Ads getAds();

    @Nullable
    Abr getAbr();

    /**
     * @return the {@link VR} object for configuration and interaction of the VR view.
     */
    @Nullable
    VR getVR();

    /**
     * @return the {@link Yospace} object, exposing the specific Yospace functionality provided by the API.
     */
    @Nullable
    Yospace getYospace();

    boolean isAutoplay();
    void setAutoplay(boolean autoplay);
    void setAutoplay(boolean autoplay, @Nullable DoneCallback callback);

    @NonNull
    ReadyState getReadyState();

    boolean isSeeking();

    boolean isPaused();

    boolean isEnded();

    /**
     * Rate, volume and duration are plain doubles; this interface enforces no range on them.
     */
    double getPlaybackRate();
    void setPlaybackRate(double value);
    void setPlaybackRate(double value, @Nullable DoneCallback callback);

    boolean isMuted();
    void setMuted(boolean muted);
    void setMuted(boolean muted, @Nullable DoneCallback callback);

    double getVolume();
    void setVolume(double value);
    void setVolume(double value, @Nullable DoneCallback callback);

    @NonNull
    PreloadType getPreload();
    void setPreload(@NonNull PreloadType type);
    void setPreload(@NonNull PreloadType type, @Nullable DoneCallback callback);

    double getDuration();

    /**
     * Takes a Date, where setCurrentTime takes a double; the matching read is
     * requestCurrentProgramDateTime.
     */
    void setCurrentProgramDateTime(@NonNull Date currentProgramDateTime);
    void setCurrentProgramDateTime(@NonNull Date currentProgramDateTime, @Nullable DoneCallback callback);

    /**
     * Two ways to set what plays: a full SourceDescription here, or a bare string through setSrc,
     * each with its own nullable getter.
     */
    void setSource(@NonNull SourceDescription description);
    void setSource(@NonNull SourceDescription description, @Nullable DoneCallback callback);
    @Nullable
    SourceDescription getSource();

    void setSrc(@NonNull String src);

    void setSrc(@NonNull String src, @Nullable DoneCallback callback);

    @Nullable
    String getSrc();

    /**
     * The video and audio lists are nullable, while the text track list below is declared
     * non-null.
     */
    @Nullable
    MediaTrackList<VideoQuality> getVideoTracks();
    @Nullable
    MediaTrackList<AudioQuality> getAudioTracks();
    @NonNull
    TextTrackList getTextTracks();

    @Nullable
    String getError();

    void play();
    void play(@Nullable DoneCallback callback);

    void pause();
    void pause(@Nullable DoneCallback callback);

    void stop();
    void stop(@Nullable DoneCallback callback);

    /**
     * Each request method returns void and hands its value to the callback, so none of these
     * values can be read synchronously from this interface.
     */
    void requestCurrentProgramDateTime(@NonNull RequestCallback<Date> callback);

    void requestCurrentTime(@NonNull RequestCallback<Double> callback);

    void requestMetrics(@NonNull RequestCallback<Metrics> callback);

    void requestPlayed(@NonNull RequestCallback<TimeRanges> callback);

    void requestSeekable(@NonNull RequestCallback<TimeRanges> callback);

    void requestBuffered(@NonNull RequestCallback<TimeRanges> callback);

    void requestVideoWidth(@NonNull RequestCallback<Integer> callback);

    void requestVideoHeight(@NonNull RequestCallback<Integer> callback);

    /**
     * Sets the currentTime to the given number.
     */
    void setCurrentTime(double value);

    void setCurrentTime(double value, @Nullable DoneCallback callback);
}
