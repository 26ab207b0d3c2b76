/*
 * Base for events on a track list, holding one track together with the event type and program date
 * time handed to Event.
 */
package com.valsafen.android.api.event.track.tracklist;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.Track;

import java.util.Date;

@SuppressWarnings("unused")
public abstract class TrackListEvent<E extends Event, T extends Track> extends Event<E> {

    protected TrackListEvent(@NonNull EventType<E> type,
                             @NonNull Date currentProgramDateTime,
                             @NonNull T track) {
        super(type, currentProgramDateTime);
        this.track = track;
    }

    /**
     * Processor function names shared by track list event types; TextTrackListEventTypes passes
     * them when registering add and remove.
     */
    public static final String JS_ADD_TRACK_PROCESSOR_FUNC = "valsafenEventProcessors.track_list_AddEvent_processor";
    public static final String JS_REMOVE_TRACK_PROCESSOR_FUNC = "valsafenEventProcessors.track_list_RemoveEvent_processor";

    private final T track;

    @NonNull
    public T getTrack() {
        return track;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the track first, then appends the Event string, so both parts appear in one
        // result.
        return "TrackListEvent{" +
                "track=" + track +
                "} " + super.toString();
    }
}
