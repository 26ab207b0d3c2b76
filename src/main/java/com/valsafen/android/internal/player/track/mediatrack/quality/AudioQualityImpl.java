/*
 * Audio kind of quality: it adds the audio sampling rate to the shared quality fields and provides
 * the factory that a media track uses to build its audio qualities from page data.
 */
package com.valsafen.android.internal.player.track.mediatrack.quality;

import androidx.annotation.NonNull;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * A quality of a page audio track.
 */
public class AudioQualityImpl extends QualityImpl implements AudioQuality {

    /**
     * Handed to a media track (list) so that each page quality entry becomes an AudioQualityImpl.
     */
    public static final QualityFactory<AudioQuality> FACTORY = new QualityFactory<AudioQuality>() {
        @Override
        public AudioQuality createQuality(ExceptionPrintingJSONObject data) {
            return new AudioQualityImpl(data);
        }
    };

    private final long audioSamplingRate;

    public AudioQualityImpl(ExceptionPrintingJSONObject data) {
        super(data);
        // Read after the shared fields, so the data must carry the base keys as well as
        // "audioSamplingRate".
        audioSamplingRate = data.getLong("audioSamplingRate");
    }

    @Override
    public long getAudioSamplingRate() {
        return audioSamplingRate;
    }

    @NonNull
    @Override
    public String toString() {
        return "AudioQuality{" + super.toString() +
                ", audioSamplingRate=" + audioSamplingRate +
                '}';
    }
}
