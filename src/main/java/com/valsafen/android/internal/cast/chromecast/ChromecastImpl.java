/*
 * Keeps a native copy of the page's chromecast state and turns each command into a script for the
 * page. The constructor registers two processors with the shared PlayerEventDispatcher, so state,
 * receiverName and error change only when the page dispatches statechange or error events. Until
 * then the getters return UNAVAILABLE and null. Listener calls pass through to the same dispatcher
 * with this object as their target. Each command only builds a script on CHROMECAST_JS and hands
 * it to javaScript.execute, so its effect shows in the getters only once the page answers with an
 * event.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.support.annotation.Nullable;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Native mirror of the page's player's chromecast object. State, casting, receiver name and error
 * follow its statechange and error events; the commands run on the page.
 */
public class ChromecastImpl implements Chromecast, InternalEventDispatcher<ChromecastEvent> {

    /**
     * The page path every command and getJsRef use: the player's path, PlayerImpl.PLAYER_JS,
     * followed by ".cast.chromecast".
     */
    public static final String CHROMECAST_JS = PlayerImpl.PLAYER_JS + ".cast.chromecast";

    private final JavaScript javaScript;
    private final PlayerEventDispatcher playerEventDispatcher;
    /**
     * Changes only in the statechange processor.
     */
    private PlayerCastState state = PlayerCastState.UNAVAILABLE;
    @Nullable
    private String receiverName;
    @Nullable
    private CastError error;

    public ChromecastImpl(JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        // Adding the processors here makes the fields follow the events from the moment the object
        // exists.
        addEventProcessors();
    }

    private void addEventProcessors() {
        // The page sends the receiver's name with the new state; it has none while not connected.
        playerEventDispatcher.addEventProcessor(this, ChromecastEventTypes.STATECHANGE, new EventProcessor<CastStateChangeEvent>() {
            @Override
            public void handle(CastStateChangeEvent event, ExceptionPrintingJSONObject data) {
                state = event.getState();
                // Replaced on every state change, not only on connect, so it follows whatever the
                // page sends with each new state.
                receiverName = data.getString("receiverName");
            }
        });
        playerEventDispatcher.addEventProcessor(this, ChromecastEventTypes.ERROR, new EventProcessor<CastErrorEvent>() {
            @Override
            public void handle(CastErrorEvent event, ExceptionPrintingJSONObject data) {
                // Kept until a later error event replaces it; a state change does not clear it.
                error = event.getError();
            }
        });
    }

    @Override
    public String getJsRef() {
        return CHROMECAST_JS;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends ChromecastEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        // Passes this as the target, as the processors do, so the dispatcher ties the listener to
        // this object's events.
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends ChromecastEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    @Override
    public PlayerCastState getState() {
        return state;
    }

    /**
     * The player casts while it is connected to a receiver.
     */
    @Override
    public boolean isCasting() {
        // Any other state, UNAVAILABLE included, counts as not casting.
        return state == PlayerCastState.CONNECTED;
    }

    @Nullable
    @Override
    public String getReceiverName() {
        return receiverName;
    }

    @Override
    public void setSource(SourceDescription source) {
        // The source is written into the script as a JSON literal and assigned on the page.
        javaScript.execute(CHROMECAST_JS + ".source = " + ValsaFenSerializer.toJson(source) + ";");
    }

    @Nullable
    @Override
    public CastError getError() {
        return error;
    }

    @Override
    public void start() {
        // Nothing is changed here; getState and getError reflect the outcome only after the page
        // sends the matching events.
        javaScript.execute(CHROMECAST_JS + ".start();");
    }

    @Override
    public void stop() {
        javaScript.execute(CHROMECAST_JS + ".stop();");
    }

    @Override
    public void join() {
        javaScript.execute(CHROMECAST_JS + ".join();");
    }

    @Override
    public void leave() {
        javaScript.execute(CHROMECAST_JS + ".leave();");
    }
}
