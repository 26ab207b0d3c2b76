// Stand-in for the Cast framework's Cast (play-services-cast, not served): the listener a sender
// adds to its session and the callback that receives a namespace's messages. Called members only.
package com.google.android.gms.cast;

public final class Cast {

    private Cast() {
    }

    /**
     * Told of changes on the receiver; every method does nothing unless overridden.
     */
    public static class Listener {

        /**
         * The receiver's volume or mute changed.
         */
        public void onVolumeChanged() {
        }
    }

    /**
     * Receives the messages the receiver sends on one namespace.
     */
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
