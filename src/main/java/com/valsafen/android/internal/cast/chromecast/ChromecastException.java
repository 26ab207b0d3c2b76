package com.valsafen.android.internal.cast.chromecast;

/**
 * Thrown when Chromecast can't be set up, e.g. when the shared cast context can't be had.
 */
public class ChromecastException extends Exception {

    public ChromecastException(String message) {
        super(message);
    }
}
