package com.valsafen.android.api.cast.chromecast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An error of the player's Chromecast: the page's error code and its description.
 */
public class CastError {

    @Nullable
    private final String errorCode;
    @Nullable
    private final String description;

    public CastError(@Nullable String errorCode, @Nullable String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * @return the code of the error, as the page names it.
     */
    @Nullable
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @return a description of the error.
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    @NonNull
    @Override
    public String toString() {
        return "CastError{" +
                "errorCode=" + errorCode +
                ", description=" + description +
                '}';
    }
}
