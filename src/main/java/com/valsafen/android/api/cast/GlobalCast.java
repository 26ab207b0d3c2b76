package com.valsafen.android.api.cast;

import com.valsafen.android.api.cast.chromecast.GlobalChromecast;

/**
 * Interface listing configuration for Google cast utilizations.
 */
public interface GlobalCast {

    /**
     * Gets reference to {@link GlobalChromecast} object to start/stop chrome cast session.
     *
     * @return {@link GlobalChromecast} object if available on that platform, null otherwise.
     */
    GlobalChromecast getChromeCast();
}
