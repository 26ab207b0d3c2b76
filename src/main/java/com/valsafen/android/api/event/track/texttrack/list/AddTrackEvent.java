/*
 * Carries the track a text track list reports as added, built by a factory that receives the list
 * as context. The factory takes the "track" object out of the event JSON, wraps it again for the
 * list's getMatchingTrack, and passes the returned Track with the event date to the constructor.
 * TrackListEvent holds the track, and this class adds only its own name to toString.
 */
package com.valsafen.android.api.event.track.texttrack.list;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * A track was added to the list.
 */
public class AddTrackEvent extends TrackListEvent<AddTrackEvent, Track> {

    /**
     * The track comes from the "track" data the page sends: the list's own track with that uid,
     * or a new track built from that data.
     */
    static final EventFactory<AddTrackEvent, TrackListImpl<?>> FACTORY = new EventFactory<AddTrackEvent, TrackListImpl<?>>() {
        @Override
        public AddTrackEvent createEvent(JavaScript javaScript, EventTypeImpl<AddTrackEvent, TrackListImpl<?>> eventType, JSONObject json, TrackListImpl<?> context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            // The nested "track" object gets its own wrapper because getMatchingTrack takes an
            // ExceptionPrintingJSONObject, not a plain JSONObject.
            return new AddTrackEvent(eventType, DateUtil.extractEventDate(json), context.getMatchingTrack(new ExceptionPrintingJSONObject(data.getJSONObject("track"))));
        }
    };

    /**
     * The track is marked non-null, so the factory relies on getMatchingTrack returning a track in
     * each case, whether the list's own or a newly built one.
     */
    protected AddTrackEvent(@NonNull EventType<AddTrackEvent> type, @NonNull Date date, @NonNull Track track) {
        super(type, date, track);
    }

    @NonNull
    @Override
    public String toString() {
        return "AddTrackEvent{} " + super.toString();
    }
}
