/*
 * List type holding qualities, adding nothing to SimpleList.
 */
package com.valsafen.android.api.player.track.mediatrack.quality;

import com.valsafen.android.api.util.SimpleList;

public interface QualityList<Q extends Quality> extends SimpleList<Q> {

}
