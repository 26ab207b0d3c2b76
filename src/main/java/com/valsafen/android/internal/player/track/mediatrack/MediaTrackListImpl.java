package com.valsafen.android.internal.player.track.mediatrack;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.mediatrack.quality.QualityFactory;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Native mirror of the page player's audio or video track list.
 */
public class MediaTrackListImpl<Q extends Quality> extends TrackListImpl<MediaTrackImpl<Q>> implements MediaTrackList<Q> {

    private final QualityFactory<Q> qualityFactory;
    private final boolean audio;

    /**
     * @param audio whether the tracks are audio tracks, whose quality events they follow.
     */
    public MediaTrackListImpl(String jsRef, JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher,
                              QualityFactory<Q> qualityFactory, boolean audio) {
        super(jsRef, javaScript, playerEventDispatcher);
        this.qualityFactory = qualityFactory;
        this.audio = audio;
    }

    @Override
    protected MediaTrackImpl<Q> createTrack(String jsRef, ExceptionPrintingJSONObject data) {
        return new MediaTrackImpl<>(jsRef, javaScript, playerEventDispatcher, data, qualityFactory, audio);
    }

    @NonNull
    @Override
    public Iterator<MediaTrack<Q>> iterator() {
        // Iterates a snapshot, so the page may add or remove tracks while a caller loops.
        return new ArrayList<MediaTrack<Q>>(tracks).iterator();
    }
}
