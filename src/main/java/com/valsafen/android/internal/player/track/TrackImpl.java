/*
 * Holds the fields shared by every track copy and sends its listeners through the player's shared
 * dispatcher with the track as the target. The constructor copies uid, id, kind, label and
 * language from the track's JSON data once. Since these fields are final, later changes on the
 * page are not seen here. jsRef and javaScript are protected so that subclasses can reach the
 * track on the page.
 */
package com.valsafen.android.internal.player.track;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Native mirror of a track of the page: what every track has, read from the track's data.
 */
public abstract class TrackImpl implements Track, InternalEventDispatcher<TrackEvent> {

    /**
     * Page expression for this track as the caller built it, handed out by getJsRef.
     */
    protected final String jsRef;
    protected final JavaScript javaScript;
    protected final PlayerEventDispatcher playerEventDispatcher;
    protected final int uid;
    protected final String id;
    protected final String kind;
    protected final String label;
    protected final String language;

    /**
     * data must hold uid, id, kind, label and language, which are read once here.
     */
    protected TrackImpl(String jsRef, JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher, ExceptionPrintingJSONObject data) {
        this.jsRef = jsRef;
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        // uid is the numeric key read with getInt, separate from the string id.
        uid = data.getInt("uid");
        id = data.getString("id");
        kind = data.getString("kind");
        label = data.getString("label");
        language = data.getString("language");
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
    public <T extends TrackEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Listeners go to the player's dispatcher with this track as the target, so removing one
        // needs the same type and listener object.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends TrackEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getLanguage() {
        return language;
    }
}
