package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.TrackList;

/**
 * The list of text tracks.
 */
public interface TextTrackList extends EventDispatcher<TrackListEvent>, TrackList<TextTrack> {
}
