/*
 * Holds one page cue's data, read once and unchanged, and serves as the target for that cue's
 * events. Listeners are registered on the shared player event dispatcher under this instance.
 * Because TextTrackImpl reuses the instance for a known uid across updates, listeners stay
 * attached while the cue remains on the page.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Native mirror of a cue of a page text track, built from the cue's data.
 */
public class TextTrackCueImpl implements TextTrackCue, InternalEventDispatcher<TextTrackCueEvent> {

    /**
     * A page expression that locates this cue, which the dispatcher uses to reach the cue on the
     * page.
     */
    private final String jsRef;
    private final PlayerEventDispatcher playerEventDispatcher;
    private final int uid;
    private final String id;
    private final double startTime;
    private final double endTime;
    private final String content;

    /**
     * The data must carry "uid", "id", "startTime", "endTime" and "content". They are read once,
     * so later page changes to the cue do not show here.
     */
    public TextTrackCueImpl(String jsRef, PlayerEventDispatcher playerEventDispatcher, ExceptionPrintingJSONObject data) {
        this.jsRef = jsRef;
        this.playerEventDispatcher = playerEventDispatcher;
        uid = data.getInt("uid");
        id = data.getString("id");
        startTime = data.getDouble("startTime");
        endTime = data.getDouble("endTime");
        content = data.getString("content");
    }

    @Override
    public String getJsRef() {
        return jsRef;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends TextTrackCueEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // The listener is keyed by this object, so removing it needs the same cue instance.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends TextTrackCueEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    /**
     * The track matches cues by this uid, not by id.
     */
    public int getUid() {
        return uid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public String getContent() {
        return content;
    }

    @NonNull
    @Override
    public String toString() {
        return "TextTrackCueImpl{" +
                "uid=" + uid +
                ", id='" + id + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", content='" + content + '\'' +
                '}';
    }
}
