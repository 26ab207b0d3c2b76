/*
 * Keeps a native copy of the page's player state and drives that player through script strings.
 * Commands and setters build a statement on the global player object and run it through
 * JavaScript. The optional DoneCallback is then called once the page answers, and the answer
 * itself is ignored. Most getters return fields that the processors registered in the constructor
 * update from the dispatcher's player events, so those getters change only after the page fires
 * the events. Autoplay, preload, source and src are kept from the setters instead. The request
 * methods evaluate an expression and turn its JSON answer into a typed value through a
 * ValueReader, handing null when the answer is null or fails to parse.
 */
package com.valsafen.android.internal.player;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.abr.Abr;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.player.DurationChangeEvent;
import com.valsafen.android.api.event.player.ErrorEvent;
import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.RateChangeEvent;
import com.valsafen.android.api.event.player.ReadyStateChangeEvent;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.vr.VR;
import com.valsafen.android.api.yospace.Yospace;
import com.valsafen.android.internal.abr.AbrImpl;
import com.valsafen.android.internal.ads.AdsImpl;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackListImpl;
import com.valsafen.android.internal.player.track.mediatrack.quality.AudioQualityImpl;
import com.valsafen.android.internal.player.track.mediatrack.quality.VideoQualityImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackListImpl;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Native mirror of the page's player. Setters and commands run on the page and then call their
 * DoneCallback; the getters read the state that the processors of the player's events keep; the
 * requests hand back the page's value.
 */
public class PlayerImpl implements Player, InternalEventDispatcher<PlayerEvent> {

    /**
     * Global name of the player on the page: every statement and expression built here starts from
     * it, and the track lists get paths under it such as player.textTracks.
     */
    public static final String PLAYER_JS = "player";

    private final JavaScript javaScript;
    /**
     * Serves this player's processors and listeners, and is passed on to the ads and to all three
     * track lists.
     */
    private final PlayerEventDispatcher playerEventDispatcher;
    private final AdsImpl ads;
    private final AbrImpl abr;

    /**
     * Autoplay and preload have no event processor, so these hold the last values passed to their
     * setters, starting from false and NONE.
     */
    private boolean autoplay = false;
    private PreloadType preload = PreloadType.NONE;
    /**
     * source and src record which of the two setters ran last; each setter nulls the other, so
     * after either call only the one just set remains.
     */
    @Nullable
    private SourceDescription source;
    @Nullable
    private String src;
    /**
     * These start at the values of a player with nothing loaded and change only through the event
     * processors; the volume, muted and rate setters do not touch them.
     */
    private boolean paused = true;
    private boolean ended = false;
    private boolean seeking = false;
    private ReadyState readyState = ReadyState.HAVE_NOTHING;
    /**
     * NaN until the first DURATIONCHANGE event arrives.
     */
    private double duration = Double.NaN;
    private double volume = 1;
    private boolean muted = false;
    private double playbackRate = 1;
    /**
     * Message of the last ERROR event; a SOURCECHANGE event puts it back to null.
     */
    @Nullable
    private String error;
    private final TextTrackListImpl textTracks;
    private final MediaTrackListImpl<VideoQuality> videoTracks;
    private final MediaTrackListImpl<AudioQuality> audioTracks;

    public PlayerImpl(JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        this.ads = new AdsImpl(javaScript, playerEventDispatcher);
        this.abr = new AbrImpl(javaScript);
        // Registers the processors that keep the state fields in step with the page's events.
        addEventProcessors();
        // The track lists mirror the page player's lists, filled by their add and remove events.
        textTracks = new TextTrackListImpl(PLAYER_JS + ".textTracks", javaScript, playerEventDispatcher);
        videoTracks = new MediaTrackListImpl<>(PLAYER_JS + ".videoTracks", javaScript, playerEventDispatcher, VideoQualityImpl.FACTORY, false);
        audioTracks = new MediaTrackListImpl<>(PLAYER_JS + ".audioTracks", javaScript, playerEventDispatcher, AudioQualityImpl.FACTORY, true);
    }

    private void addEventProcessors() {
        // Playing also clears ended, so a replay after the end reports not ended even before any
        // seek.
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.PLAY, new EventProcessor<PlayerEvent>() {
            @Override
            public void handle(PlayerEvent event, ExceptionPrintingJSONObject data) {
                paused = false;
                ended = false;
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.PAUSE, new EventProcessor<PlayerEvent>() {
            @Override
            public void handle(PlayerEvent event, ExceptionPrintingJSONObject data) {
                paused = true;
            }
        });
        // paused is left as it is here; only PAUSE sets it to true.
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.ENDED, new EventProcessor<PlayerEvent>() {
            @Override
            public void handle(PlayerEvent event, ExceptionPrintingJSONObject data) {
                ended = true;
            }
        });
        // A seek leaves the end of the media, so ended is cleared as soon as seeking starts, not
        // when it finishes.
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SEEKING, new EventProcessor<PlayerEvent>() {
            @Override
            public void handle(PlayerEvent event, ExceptionPrintingJSONObject data) {
                seeking = true;
                ended = false;
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SEEKED, new EventProcessor<PlayerEvent>() {
            @Override
            public void handle(PlayerEvent event, ExceptionPrintingJSONObject data) {
                seeking = false;
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.READYSTATECHANGE, new EventProcessor<ReadyStateChangeEvent>() {
            @Override
            public void handle(ReadyStateChangeEvent event, ExceptionPrintingJSONObject data) {
                readyState = event.getReadyState();
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.DURATIONCHANGE, new EventProcessor<DurationChangeEvent>() {
            @Override
            public void handle(DurationChangeEvent event, ExceptionPrintingJSONObject data) {
                duration = event.getDuration();
            }
        });
        // Volume comes from the typed event, but the muted flag is read from the event's raw JSON
        // under the key muted.
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.VOLUMECHANGE, new EventProcessor<VolumeChangeEvent>() {
            @Override
            public void handle(VolumeChangeEvent event, ExceptionPrintingJSONObject data) {
                volume = event.getVolume();
                muted = data.getBoolean("muted");
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.RATECHANGE, new EventProcessor<RateChangeEvent>() {
            @Override
            public void handle(RateChangeEvent event, ExceptionPrintingJSONObject data) {
                playbackRate = event.getPlaybackRate();
            }
        });
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.ERROR, new EventProcessor<ErrorEvent>() {
            @Override
            public void handle(ErrorEvent event, ExceptionPrintingJSONObject data) {
                error = event.getError();
            }
        });
        // A new source drops the old error and ended flag; paused, duration, ready state and the
        // rest keep their values until their own events arrive.
        playerEventDispatcher.addEventProcessor(this, PlayerEventTypes.SOURCECHANGE, new EventProcessor<PlayerEvent>() {
            @Override
            public void handle(PlayerEvent event, ExceptionPrintingJSONObject data) {
                error = null;
                ended = false;
            }
        });
    }

    @Override
    public String getJsRef() {
        return PLAYER_JS;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends PlayerEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Listeners go to the shared dispatcher with this player as the target, next to the
        // processors registered above.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends PlayerEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    /**
     * Runs the script on the page, then calls the callback (if any).
     */
    private void command(String script, @Nullable final DoneCallback callback) {
        // The page's answer is ignored: the callback only learns that the script has run, not
        // whether it succeeded.
        javaScript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.handleResult();
                }
            }
        });
    }

    private void set(String property, Object value, @Nullable DoneCallback callback) {
        // Writes one property of the page's player with the value serialized by Gson; for example,
        // set("volume", 0.5, cb) runs player.volume = 0.5; and a string src is written quoted and
        // escaped.
        command(PLAYER_JS + "." + property + " = " + ValsaFenSerializer.toJson(value) + ";", callback);
    }

    /**
     * Evaluates the expression on the page and hands its JSON value to the reader.
     */
    private <T> void request(String expression, final RequestCallback<T> callback, final ValueReader<T> reader) {
        javaScript.execute(expression, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    // Java null and the text null both give a null result without calling the
                    // reader; a reader's JSONException or NumberFormatException also gives null,
                    // so a bad answer reaches the callback as null rather than as a thrown
                    // exception.
                    callback.handleResult(value == null || "null".equals(value) ? null : reader.read(value));
                } catch (JSONException | NumberFormatException e) {
                    callback.handleResult(null);
                }
            }
        });
    }

    /**
     * Turns the page's JSON text into the requested type; JSONException and NumberFormatException
     * from parsing are caught by request.
     */
    private interface ValueReader<T> {
        T read(String json) throws JSONException;
    }

    @Nullable
    @Override
    public Ads getAds() {
        return ads;
    }

    @Nullable
    @Override
    public Abr getAbr() {
        return abr;
    }

    @Nullable
    @Override
    public VR getVR() {
        // No VR object is provided here; the result is always null.
        return null;
    }

    @Nullable
    @Override
    public Yospace getYospace() {
        // No Yospace object is provided here; the result is always null.
        return null;
    }

    @Override
    public boolean isAutoplay() {
        return autoplay;
    }

    @Override
    public void setAutoplay(boolean autoplay) {
        setAutoplay(autoplay, null);
    }

    @Override
    public void setAutoplay(boolean autoplay, @Nullable DoneCallback callback) {
        // The mirror field is set before the page has run the statement, unlike the volume, muted
        // and rate setters, which leave their fields to the page's events.
        this.autoplay = autoplay;
        set("autoplay", autoplay, callback);
    }

    @NonNull
    @Override
    public ReadyState getReadyState() {
        return readyState;
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public double getPlaybackRate() {
        return playbackRate;
    }

    @Override
    public void setPlaybackRate(double value) {
        setPlaybackRate(value, null);
    }

    /**
     * getPlaybackRate keeps its old value until the page fires RATECHANGE with the new rate.
     */
    @Override
    public void setPlaybackRate(double value, @Nullable DoneCallback callback) {
        set("playbackRate", value, callback);
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        setMuted(muted, null);
    }

    /**
     * isMuted changes only when a VOLUMECHANGE event carries the new muted flag.
     */
    @Override
    public void setMuted(boolean muted, @Nullable DoneCallback callback) {
        set("muted", muted, callback);
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    public void setVolume(double value) {
        setVolume(value, null);
    }

    @Override
    public void setVolume(double value, @Nullable DoneCallback callback) {
        set("volume", value, callback);
    }

    @NonNull
    @Override
    public PreloadType getPreload() {
        return preload;
    }

    @Override
    public void setPreload(@NonNull PreloadType type) {
        setPreload(type, null);
    }

    @Override
    public void setPreload(@NonNull PreloadType type, @Nullable DoneCallback callback) {
        // The page receives the type's string from getType, not the enum's name.
        preload = type;
        set("preload", type.getType(), callback);
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public void setCurrentProgramDateTime(@NonNull Date currentProgramDateTime) {
        setCurrentProgramDateTime(currentProgramDateTime, null);
    }

    @Override
    public void setCurrentProgramDateTime(@NonNull Date currentProgramDateTime, @Nullable DoneCallback callback) {
        // The time is sent as milliseconds into a new Date on the page, since no JSON value would
        // arrive there as a Date; for example, 1000 ms runs player.currentProgramDateTime = new
        // Date(1000);.
        command(PLAYER_JS + ".currentProgramDateTime = new Date(" + currentProgramDateTime.getTime() + ");", callback);
    }

    @Override
    public void setSource(@NonNull SourceDescription description) {
        setSource(description, null);
    }

    @Override
    public void setSource(@NonNull SourceDescription description, @Nullable DoneCallback callback) {
        source = description;
        src = null;
        // The description is serialized by Gson, with ReadOnlyHashMap values written by their own
        // serializer.
        command(PLAYER_JS + ".source = " + ValsaFenSerializer.toJson(description) + ";", callback);
    }

    @Nullable
    @Override
    public SourceDescription getSource() {
        return source;
    }

    @Override
    public void setSrc(@NonNull String src) {
        setSrc(src, null);
    }

    @Override
    public void setSrc(@NonNull String src, @Nullable DoneCallback callback) {
        this.src = src;
        // Cleared so that getSource does not report the description that this src replaced.
        source = null;
        set("src", src, callback);
    }

    @Nullable
    @Override
    public String getSrc() {
        return src;
    }

    @Nullable
    @Override
    public MediaTrackList<VideoQuality> getVideoTracks() {
        return videoTracks;
    }

    @Nullable
    @Override
    public MediaTrackList<AudioQuality> getAudioTracks() {
        return audioTracks;
    }

    @NonNull
    @Override
    public TextTrackList getTextTracks() {
        return textTracks;
    }

    @Nullable
    @Override
    public String getError() {
        return error;
    }

    @Override
    public void play() {
        play(null);
    }

    @Override
    public void play(@Nullable DoneCallback callback) {
        // isPaused changes only when the PLAY event arrives, not when this callback fires.
        command(PLAYER_JS + ".play();", callback);
    }

    @Override
    public void pause() {
        pause(null);
    }

    @Override
    public void pause(@Nullable DoneCallback callback) {
        command(PLAYER_JS + ".pause();", callback);
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void stop(@Nullable DoneCallback callback) {
        command(PLAYER_JS + ".stop();", callback);
    }

    @Override
    public void requestCurrentProgramDateTime(@NonNull RequestCallback<Date> callback) {
        // The && guard skips getTime when the property is unset; an answer of null then becomes a
        // null Date. Milliseconds are parsed as a double and cast, so 1500.0 gives new Date(1500).
        request(PLAYER_JS + ".currentProgramDateTime && " + PLAYER_JS + ".currentProgramDateTime.getTime()", callback, new ValueReader<Date>() {
            @Override
            public Date read(String json) {
                return new Date((long) Double.parseDouble(json));
            }
        });
    }

    @Override
    public void requestCurrentTime(@NonNull RequestCallback<Double> callback) {
        request(PLAYER_JS + ".currentTime", callback, new ValueReader<Double>() {
            @Override
            public Double read(String json) {
                // For example, the answer 12.5 gives 12.5; a non-numeric answer throws
                // NumberFormatException, which request turns into null.
                return Double.parseDouble(json);
            }
        });
    }

    @Override
    public void requestMetrics(@NonNull RequestCallback<Metrics> callback) {
        request(PLAYER_JS + ".metrics", callback, new ValueReader<Metrics>() {
            @Override
            public Metrics read(String json) throws JSONException {
                JSONObject metrics = new JSONObject(json);
                // isNull is true both for a missing key and for an explicit null, so either gives
                // a null count; an answer that is not a JSON object throws JSONException and
                // yields a null Metrics.
                return new MetricsImpl(metrics.isNull("droppedVideoFrames") ? null : metrics.getLong("droppedVideoFrames"));
            }
        });
    }

    private void requestTimeRanges(String property, RequestCallback<TimeRanges> callback) {
        // The property is wrapped by toPairs so that the page answers with an array of [start,
        // end] pairs; for example, [[0,10],[20,30]] becomes two ranges.
        request(TimeRangesImpl.toPairs(PLAYER_JS + "." + property), callback, new ValueReader<TimeRanges>() {
            @Override
            public TimeRanges read(String json) throws JSONException {
                return new TimeRangesImpl(new JSONArray(json));
            }
        });
    }

    @Override
    public void requestPlayed(@NonNull RequestCallback<TimeRanges> callback) {
        requestTimeRanges("played", callback);
    }

    @Override
    public void requestSeekable(@NonNull RequestCallback<TimeRanges> callback) {
        requestTimeRanges("seekable", callback);
    }

    @Override
    public void requestBuffered(@NonNull RequestCallback<TimeRanges> callback) {
        requestTimeRanges("buffered", callback);
    }

    /**
     * Parses through double, so answers such as 640 and 640.0 both work, then truncates toward
     * zero; for example, 639.9 gives 639.
     */
    private static final ValueReader<Integer> INTEGER_READER = new ValueReader<Integer>() {
        @Override
        public Integer read(String json) {
            return (int) Double.parseDouble(json);
        }
    };

    @Override
    public void requestVideoWidth(@NonNull RequestCallback<Integer> callback) {
        request(PLAYER_JS + ".videoWidth", callback, INTEGER_READER);
    }

    @Override
    public void requestVideoHeight(@NonNull RequestCallback<Integer> callback) {
        request(PLAYER_JS + ".videoHeight", callback, INTEGER_READER);
    }

    @Override
    public void setCurrentTime(double value) {
        setCurrentTime(value, null);
    }

    /**
     * isSeeking does not change here; it follows only the SEEKING and SEEKED events.
     */
    @Override
    public void setCurrentTime(double value, @Nullable DoneCallback callback) {
        set("currentTime", value, callback);
    }
}
