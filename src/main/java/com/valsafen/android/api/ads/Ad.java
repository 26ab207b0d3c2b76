package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.ads.AdIntegrationKind;

import java.util.List;

/**
 * Interface listing ad related attributes during ad playback.
 */
public interface Ad {

    /**
     * Gets unique identifier of the ad.
     *
     * @return Unique identifier of the ad.
     */
    String getId();

    /**
     * Get type of the ad.
     *
     * @return Type of the ad.
     */
    String getType();

    /**
     * Gets skip offset of the ad playback (seconds)
     *
     * @return skip offset of the ad playback.
     */
    int getSkipOffset();

    /**
     * Gets ad break in which the ad playback resides in.
     */
    AdBreak getAdBreak();

    /**
     * Gets list of all companion ads associated with current ad.
     */
    List<CompanionAd> getCompanions();

    /**
     * Gets the integration kind of the ad.
     */
    AdIntegrationKind getIntegration();
}
