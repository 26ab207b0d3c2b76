/*
 * Declares the enter and exit cue event types and registers each one in a single static registry
 * that getRegistry exposes.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;

@SuppressWarnings("unused")
public class TextTrackCueEventTypes {

    /**
     * Must stay above the constants, since static initializers run in order and register would
     * otherwise be called on null.
     */
    private static final EventTypeRegistry<TextTrackCueEvent, TextTrackCueImpl> registry = new EventTypeRegistry<>();

    public static EventTypeRegistry<TextTrackCueEvent, TextTrackCueImpl> getRegistry() {
        return registry;
    }

    /**
     * These types pass only a name and a factory, with no processor function name, unlike the text
     * track list types.
     */
    public static final EventType<EnterEvent> ENTER = registry.register(new EventTypeImpl<>("enter", EnterEvent.FACTORY));
    public static final EventType<ExitEvent> EXIT = registry.register(new EventTypeImpl<>("exit", ExitEvent.FACTORY));

}
