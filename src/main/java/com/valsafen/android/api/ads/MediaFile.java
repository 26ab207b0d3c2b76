package com.valsafen.android.api.ads;

/**
 * Interface listing media file related attributes during ad playback.
 */
public interface MediaFile {
    /**
     * Gets the  resource location for an ad served from a VAST tag.
     */
    String getResourceURI();

    /**
     * Gets the type if the ad media file.
     *
     * @return Type of the ad media file.
     */
    String getType();

    /**
     * Gets the width of the ad media file.
     *
     * @return Width of the ad media file.
     */
    int getWidth();

    /**
     * Gets the height of the ad media file.
     *
     * @return Height of the ad media file.
     */
    int getHeight();

    /**
     * Gets the delivery method for the bit rate of the ad media file.
     *
     * @return Delivery method for the bit rate of the ad media file.
     */
    String getDelivery();
}
