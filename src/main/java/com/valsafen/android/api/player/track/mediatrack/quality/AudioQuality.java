/*
 * A quality that also reports its audio sampling rate as a long.
 */
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface AudioQuality extends Quality {

    long getAudioSamplingRate();
}
