/*
 * Declares the add, remove and change event types for a text track list and registers each one in
 * a single static registry that getRegistry exposes. Each constant holds the value that register
 * returns for a new EventTypeImpl built from a name, a factory and a processor function name.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class TextTrackListEventTypes {

    // Static fields initialize in textual order, so this registry must stay above the constants
    // below; if it were moved after them, register would be called on null.
    private static final EventTypeRegistry<TrackListEvent, TrackListImpl<TextTrackImpl>> registry = new EventTypeRegistry<>();

    public static EventTypeRegistry<TrackListEvent, TrackListImpl<TextTrackImpl>> getRegistry() {
        return registry;
    }

    public static final EventType<AddTrackEvent> ADDTRACK = registry.register(new EventTypeImpl<>("addtrack", AddTrackEvent.FACTORY, TrackListEvent.JS_ADD_TRACK_PROCESSOR_FUNC));
    public static final EventType<RemoveTrackEvent> REMOVETRACK = registry.register(new EventTypeImpl<>("removetrack", RemoveTrackEvent.FACTORY, TrackListEvent.JS_REMOVE_TRACK_PROCESSOR_FUNC));
    // Add and remove reuse the processor names shared in TrackListEvent, while change names a
    // processor specific to text tracks.
    public static final EventType<TrackListChangeEvent> TRACKLISTCHANGE = registry.register(new EventTypeImpl<>("change", TrackListChangeEvent.FACTORY, "valsafenEventProcessors.texttrack_list_ChangeEvent_processor"));

}
