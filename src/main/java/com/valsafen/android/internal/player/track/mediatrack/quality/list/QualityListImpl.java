/*
 * Gives index access and an iterator over a list of qualities that it holds without copying. Its
 * contents stay fixed only as long as the list it was given is not changed.
 */
package com.valsafen.android.internal.player.track.mediatrack.quality.list;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A read-only view of a list of qualities, in the list's order.
 */
public class QualityListImpl<Q extends Quality> implements QualityList<Q> {

    private final List<Q> qualities;

    public QualityListImpl(List<Q> qualities) {
        // Keeps the caller's list itself. The media track relies on handing in lists that it never
        // changes afterward.
        this.qualities = qualities;
    }

    @Override
    public int length() {
        return qualities.size();
    }

    @Override
    public Q getItem(int index) {
        return qualities.get(index);
    }

    @NonNull
    @Override
    public Iterator<Q> iterator() {
        // Iterates through an unmodifiable wrapper, so a caller cannot remove qualities with
        // Iterator.remove.
        return Collections.unmodifiableList(qualities).iterator();
    }
}
