/*
 * A fixed list of cues with index access and an iterator. It holds the list it is given without
 * copying, so TextTrackImpl passes a fresh copy each time.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A read-only list of cues, in the given order.
 */
public class TextTrackCueListImpl implements TextTrackCueList {

    private final List<TextTrackCue> cues;

    /**
     * Not copied; the caller must not change the list afterward.
     */
    public TextTrackCueListImpl(List<TextTrackCue> cues) {
        this.cues = cues;
    }

    @Override
    public int length() {
        return cues.size();
    }

    @Override
    public TextTrackCue getItem(int index) {
        return cues.get(index);
    }

    @NonNull
    @Override
    public Iterator<TextTrackCue> iterator() {
        // Iterates through an unmodifiable wrapper, so Iterator.remove cannot change the list.
        return Collections.unmodifiableList(cues).iterator();
    }
}
