package com.valsafen.android.api.cast.chromecast;

/**
 * Enum representation of possible values of {@link PlayerCastState} property.
 * Gets current state of the player in Chromecast session.
 */
public enum PlayerCastState {

    /**
     * No devices are available for casting.
     * This state indicates that:
     * <li> no Chromecast devices are on the network.
     * <li> there is no network connectivity.
     */
    UNAVAILABLE,

    /**
     * Devices are available for casting.
     * This state indicates that:
     * <li> Chromecast devices are available for casting.
     * <li> the sender is not currently connected to any Chromecast.
     */
    AVAILABLE,

    /**
     * The sender is currently in the process of connecting to a Chromecast.
     */
    CONNECTING,

    /**
     * The sender is currently  connected to a Chromecast.
     * In this state, one of the following displays:
     * <li> a discovered Chromecast connected with the sender device.
     * <li> a remote display launched by the sender device.
     */
    CONNECTED;
}
