package com.valsafen.android.api.ads;

/**
 * Interface listing nonlinear ad related attributes during ad playback.
 */
public interface NonLinearAd extends Ad {
    /**
     * Gets the  resource location for an ad served from a VAST tag.
     */
    String getResourceURI();
    /**
     * Gets click through URL of the non-linear ad.
     *
     * @return Click through URL of the non-linear ad.
     */

    String getClickThrough();
}
