/*
 * Indexed list of tracks, adding getItem and restating length from SimpleList.
 */
package com.valsafen.android.api.player.track;

import com.valsafen.android.api.util.SimpleList;

public interface TrackList<T extends Track> extends SimpleList<T> {

    T getItem(int index);

    @Override
    int length();
}
