package com.valsafen.android.internal.bridge;

/**
 * The error codes reported to the page's callback handlers.
 */
public enum ErrorCode {
    // The offline license of a caching task could not be fetched (LicenseCachingTask).
    LICENSE_CACHING_ERROR,
    // The offline license of a caching task could not be released (LicenseEvictTask).
    LICENSE_EVICT_ERROR,
}
