package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

/**
 * Interface listing ad break related attributes during ad playback.
 */
public interface AdBreak {

    /**
     * Gets offset of the ad break.
     *
     * @return offset of the ad break.
     */
    int getTimeOffset();

    /**
     * Get maximum playback duration of the ad break.
     *
     * @return Maximum playback duration of the ad break.
     */
    int getMaxDuration();

    /**
     * Gets remaining ad start duration of the ad break.
     */
    double getMaxRemainingDuration();

    /**
     * Gets the integration kind of the ad break.
     */
    AdIntegrationKind getIntegration();

    /**
     * Gets list of all ads associated with current ad break.
     */
    List<Ad> getAds();
}
