package com.valsafen.android.internal.player.track.texttrack;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TrackListChangeEvent;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackList;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Native mirror of the page player's text track list. Its change event carries the changed
 * track's data, which the track takes over (mode, ready state, cues).
 */
public class TextTrackListImpl extends TrackListImpl<TextTrackImpl> implements TextTrackList {

    public TextTrackListImpl(String jsRef, JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher) {
        super(jsRef, javaScript, playerEventDispatcher);
        playerEventDispatcher.addEventProcessor(this, TextTrackListEventTypes.TRACKLISTCHANGE, new EventProcessor<TrackListChangeEvent>() {
            @Override
            public void handle(TrackListChangeEvent event, ExceptionPrintingJSONObject data) {
                ((TextTrackImpl) event.getTrack()).update(new ExceptionPrintingJSONObject(data.getJSONObject("track")));
            }
        });
    }

    @Override
    protected TextTrackImpl createTrack(String jsRef, ExceptionPrintingJSONObject data) {
        return new TextTrackImpl(jsRef, javaScript, playerEventDispatcher, data);
    }

    @NonNull
    @Override
    public Iterator<TextTrack> iterator() {
        // Iterates a snapshot, so the page may add or remove tracks while a caller loops.
        return new ArrayList<TextTrack>(tracks).iterator();
    }
}
