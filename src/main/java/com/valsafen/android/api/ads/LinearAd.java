package com.valsafen.android.api.ads;

import java.util.List;

/**
 * Interface listing linear ad related attributes during ad playback.
 */
public interface LinearAd extends Ad {

    /**
     * Gets playback duration of the ad. (seconds)
     *
     * @return playback duration of the ad.
     */
    int getDuration();

    /**
     * Gets list of all media files associated with current ad.
     */
    List<MediaFile> getMediaFiles();
}
