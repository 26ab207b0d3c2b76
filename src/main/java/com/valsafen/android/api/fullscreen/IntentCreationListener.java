package com.valsafen.android.api.fullscreen;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Returns nothing, so any customisation must be made on the passed Intent itself.
 */
public interface IntentCreationListener {

    /**
     * Called when an {@link Intent} is created for starting a full screen activity.
     *
     * @param intent the intent
     */
    void onCreateIntent(@NonNull Intent intent);
}
