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
 * A track was removed from the list.
 */
public class RemoveTrackEvent extends TrackListEvent<RemoveTrackEvent, Track> {

    /**
     * The track comes from the "track" data the page sends: the list's own track with that uid,
     * or a new track built from that data when the list never held it.
     */
    static final EventFactory<RemoveTrackEvent, TrackListImpl<?>> FACTORY = new EventFactory<RemoveTrackEvent, TrackListImpl<?>>() {
        @Override
        public RemoveTrackEvent createEvent(JavaScript javaScript, EventTypeImpl<RemoveTrackEvent, TrackListImpl<?>> eventType, JSONObject json, TrackListImpl<?> context) {
            ExceptionPrintingJSONObject data = new ExceptionPrintingJSONObject(json);
            return new RemoveTrackEvent(eventType, DateUtil.extractEventDate(json), context.getMatchingTrack(new ExceptionPrintingJSONObject(data.getJSONObject("track"))));
        }
    };

    protected RemoveTrackEvent(@NonNull EventType<RemoveTrackEvent> type, @NonNull Date date, @NonNull Track track) {
        super(type, date, track);
    }

    @NonNull
    @Override
    public String toString() {
        return "RemoveTrackEvent{} " + super.toString();
    }
}
