/*
 * A track that can be enabled and that offers a list of qualities, keeping the quality currently
 * active apart from the one or many qualities targeted.
 */
package com.valsafen.android.api.player.track.mediatrack;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

import java.util.List;

public interface MediaTrack<Q extends Quality> extends EventDispatcher<TrackEvent>, Track {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    @NonNull
    QualityList<Q> getQualities();

    /**
     * The active and target single qualities may be null, while both quality lists are declared
     * non-null.
     */
    @Nullable
    Q getActiveQuality();

    @NonNull
    QualityList<Q> getTargetQualities();

    @Nullable
    Q getTargetQuality();

    /**
     * Both target setters declare IllegalArgumentException, so callers must be ready for a quality
     * the implementation rejects.
     */
    void setTargetQuality(@NonNull Q quality) throws IllegalArgumentException;

    void setTargetQualities(@NonNull List<Q> qualities) throws IllegalArgumentException;
}
