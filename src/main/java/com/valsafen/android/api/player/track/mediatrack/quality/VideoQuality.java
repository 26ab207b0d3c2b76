/*
 * A quality that also reports width, height and frame rate.
 */
package com.valsafen.android.api.player.track.mediatrack.quality;

public interface VideoQuality extends Quality {

    int getWidth();

    int getHeight();

    double getFrameRate();
}
