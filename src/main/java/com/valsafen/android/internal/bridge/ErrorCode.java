package com.valsafen.android.internal.bridge;

/**
 * The error codes reported to the page's callback handlers.
 */
public enum ErrorCode {
}
