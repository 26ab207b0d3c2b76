package com.valsafen.android.internal.cast.chromecast.bridge.session;

import com.google.android.gms.cast.Cast;

/**
 * Reports the receiver's changes of its bound cast session to the Session.
 */
class BridgeSessionCastListener extends Cast.Listener {

    private final Session session;

    BridgeSessionCastListener(Session session) {
        this.session = session;
    }

    /**
     * The bridge takes the receiver's new mute, then the page's cast listeners hear of the update.
     */
    @Override
    public void onVolumeChanged() {
        session.updateVolume();
        session.callJsCastListeners();
    }
}
