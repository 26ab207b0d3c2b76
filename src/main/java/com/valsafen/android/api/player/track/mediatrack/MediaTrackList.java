/*
 * A track list whose items are media tracks of one quality type and which also dispatches
 * TrackListEvent, as the video and audio lists in Player do.
 */
package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.TrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

public interface MediaTrackList<Q extends Quality> extends EventDispatcher<TrackListEvent>, TrackList<MediaTrack<Q>> {

}
