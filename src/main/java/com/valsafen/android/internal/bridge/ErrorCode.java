package com.valsafen.android.internal.bridge;

/**
 * The error codes reported to the page's callback handlers.
 */
public enum ErrorCode {
    // The offline license of a caching task could not be fetched (LicenseCachingTask).
    LICENSE_CACHING_ERROR,
    // The offline license of a caching task could not be released (LicenseEvictTask).
    LICENSE_EVICT_ERROR,
    /** A cast command needs a cast session and there is none. */
    CAST_NO_SESSION,
    /** A media command needs a media session and there is none. */
    CAST_NO_MEDIA_SESSION,
    /** The requested cast session failed to start. */
    CAST_SESSION_START_FAILED,
    /** The cast framework refused a command in its current state. */
    CAST_ILLEGAL_STATE,
    /** The command could not be sent to the receiver. */
    CAST_IO_ERROR
}
