/*
 * Preload options, each paired with the string that getType returns.
 */
package com.valsafen.android.api.player;

import androidx.annotation.NonNull;

public enum PreloadType {
    NONE("none"), AUTO("auto"), METADATA("metadata");

    /**
     * Lowercase form of the option, such as none for NONE.
     */
    private final String type;

    PreloadType(@NonNull String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
