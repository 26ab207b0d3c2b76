/*
 * Reads a quality's shared fields, namely id, name, bandwidth and codecs, once from its page data
 * and keeps them unchanged. The audio and video kinds extend it with their own fields and build on
 * its toString.
 */
package com.valsafen.android.internal.player.track.mediatrack.quality;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * A quality of a page media track, read from its data.
 */
public class QualityImpl implements Quality {

    /**
     * Media tracks match qualities by this id, both when resolving active and target qualities and
     * when checking qualities passed to setTargetQualities.
     */
    private final int id;
    private final String name;
    private final long bandwidth;
    private final String codecs;

    public QualityImpl(ExceptionPrintingJSONObject data) {
        id = data.getInt("id");
        name = data.getString("name");
        bandwidth = data.getLong("bandwidth");
        codecs = data.getString("codecs");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getBandwidth() {
        return bandwidth;
    }

    @Override
    public String getCodecs() {
        return codecs;
    }

    @NonNull
    @Override
    public String toString() {
        // Has no class name or braces, so that the subclasses can wrap it within their own braces.
        return "id=" + id +
                ", name='" + name + '\'' +
                ", bandwidth=" + bandwidth +
                ", codecs='" + codecs + '\'';
    }
}
