package com.valsafen.android.api.cast.chromecast;

/**
 * Interface listing starting/stopping the Chromecast session from the global casting api.
 */
public interface GlobalChromecast {

    /**
     * Starts Chromecast session.
     */
    void startSession();

    /**
     * Ends Chromecast session.
     */
    void stopSession();
}
