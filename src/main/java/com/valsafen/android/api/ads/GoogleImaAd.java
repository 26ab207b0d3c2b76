package com.valsafen.android.api.ads;

import java.util.List;

/**
 * Interface listing google ima ad related attributes during ad playback.
 */
public interface GoogleImaAd extends Ad {

    /**
     * Returns the creative ID.
     *
     * @return creative ID.
     */
    public String getCreativeId();

    /**
     * Returns the wrapper creative IDs.
     *
     * @return wrapper creative IDs.
     */
    public List<String> getWrapperCreativeIds();

    /**
     * Returns the ad system.
     *
     * @return ad system.
     */
    public String getAdSystem();

    /**
     * Returns the wrapper ad systems.
     *
     * @return the wrapper ad systems.
     */
    public List<String> getWrapperAdSystems();

    /**
     * Returns the wrapper ad ids.
     *
     * @return the wrapper ad ids.
     */
    public List<String> getWrapperAdIds();

}
