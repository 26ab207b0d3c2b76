/*
 * Supplies Cast framework options whose receiver application ID is read from DEFAULT_APP_ID each
 * time getCastOptions runs.
 */
package com.valsafen.android.api.cast.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class DefaultCastOptionsProvider implements OptionsProvider {

    /**
     * Public and non-final, so reassigning it before getCastOptions runs changes the receiver ID
     * used.
     */
    public static String DEFAULT_APP_ID = "CAST_RECEIVER_APP_ID";

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder().setReceiverApplicationId(DEFAULT_APP_ID).build();
    }

    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
