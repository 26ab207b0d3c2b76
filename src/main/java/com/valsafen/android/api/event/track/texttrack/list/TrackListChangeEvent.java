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
 * A track of the list changed, e.g. its mode.
 */
public class TrackListChangeEvent extends TrackListEvent<TrackListChangeEvent, Track> {

    /**
     * The track comes from the "track" data the page sends: the list's own track with that uid,
     * or a new track built from that data when the list does not hold it.
     */
    static final EventFactory<TrackListChangeEvent, TrackListImpl<?>> FACTORY = new EventFactory<TrackListChangeEvent, TrackListImpl<?>>() {
        @Override
        public TrackListChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<TrackListChangeEvent, TrackListImpl<?>> eventType, JSONObject json, TrackListImpl<?> context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            return new TrackListChangeEvent(eventType, DateUtil.extractEventDate(json), context.getMatchingTrack(new ExceptionPrintingJSONObject(data.getJSONObject("track"))));
        }
    };

    protected TrackListChangeEvent(@NonNull EventType<TrackListChangeEvent> type, @NonNull Date date, @NonNull Track track) {
        super(type, date, track);
    }

    @NonNull
    @Override
    public String toString() {
        return "TrackListChangeEvent{} " + super.toString();
    }
}
