package com.valsafen.android.api.cache;

/**
 * Enumeration of CacheStatus options, which are applied on the {@link Cache} object.
 */
public enum CacheStatus {
    /**
     * Cache is not initialized.
     * Initialization might have failed.
     */
    UNINITIALISED,

    /**
     * The cache is initialized and ready to use.
     */
    INITIALISED,
}
