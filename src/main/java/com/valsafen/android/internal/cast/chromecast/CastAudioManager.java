package com.valsafen.android.internal.cast.chromecast;

import android.content.Context;
import android.media.AudioManager;

/**
 * The sender device's audio service, handed to the session bridge. The volume and mute the
 * bridge deals with are the receiver's, kept by the cast session.
 */
public class CastAudioManager {

    private final AudioManager audioManager;

    public CastAudioManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
