/*
 * Video kind of quality: it adds width, height and frame rate to the shared quality fields and
 * provides the factory that a media track uses to build its video qualities from page data.
 */
package com.valsafen.android.internal.player.track.mediatrack.quality;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * A quality of a page video track.
 */
public class VideoQualityImpl extends QualityImpl implements VideoQuality {

    /**
     * Handed to a media track (list) so that each page quality entry becomes a VideoQualityImpl.
     */
    public static final QualityFactory<VideoQuality> FACTORY = new QualityFactory<VideoQuality>() {
        @Override
        public VideoQuality createQuality(ExceptionPrintingJSONObject data) {
            return new VideoQualityImpl(data);
        }
    };

    private final int width;
    private final int height;
    private final double frameRate;

    public VideoQualityImpl(ExceptionPrintingJSONObject data) {
        super(data);
        width = data.getInt("width");
        height = data.getInt("height");
        // The frame rate is read as a double, so fractional rates keep their fraction instead of
        // being rounded.
        frameRate = data.getDouble("frameRate");
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public double getFrameRate() {
        return frameRate;
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoQuality{" + super.toString() +
                ", width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                '}';
    }
}
