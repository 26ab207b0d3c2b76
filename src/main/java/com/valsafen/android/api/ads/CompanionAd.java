package com.valsafen.android.api.ads;

/**
 * Interface listing companion ad related attributes during ad playback.
 */
public interface CompanionAd {

    /**
     * Gets the ID for the companion ad.
     */
    String getAdSlotId();

    /**
     * Gets the web address for the companion ad.
     * Note that the interpretation of the web address depends on the value of the <code>getType()</code> function.
     */
    String getResourceURI();

    /**
     * Gets the type of the companion ad.
     *
     * @return Type of the companion ad.
     */
    String getType();

    /**
     * Gets alternate text for the companion ad.
     * This can be displayed instead of the static resource or iframe.
     */
    String getAltText();

    /**
     * Gets width of the companion ad.
     *
     * @return Width of the companion ad.
     */
    int getWidth();

    /**
     * Gets height of the companion ad.
     *
     * @return Height of the companion ad.
     */
    int getHeight();

    /**
     * Gets click through URL of the companion ad.
     *
     * @return Click through URL of the companion ad.
     */
    String getClickThrough();
}
