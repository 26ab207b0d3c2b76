package com.valsafen.android.api.cast.chromecast;

import android.support.annotation.Nullable;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.api.source.SourceDescription;

/**
 * Interface listing Chromecast properties and utilities.
 */
public interface Chromecast extends EventDispatcher<ChromecastEvent> {

    /**
     * Gets current state of the player in Chromecast session.
     *
     * @return Current state of the player in Chromecast session.
     */
    PlayerCastState getState();

    /**
     * Gets boolean value indicating whether the player is casting at the moment or not.
     *
     * @return boolean value indicating whether the player is casting at the moment or not.
     */
    boolean isCasting();

    /**
     * Gets receiver name of the used Chromecast receiver.
     *
     * @return Receiver name of the used Chromecast receiver.
     */
    @Nullable
    String getReceiverName();

    /**
     * Sets the source of the container resource player will be casting.
     *
     * @param source Source description object
     */
    void setSource(SourceDescription source);

    /**
     * Gets possible errors occurred in Chromecast casting.
     *
     * @return Possible errors occurred in Chromecast casting.
     */
    @Nullable
    CastError getError();

    /**
     * Starts Chromecast casting.
     */
    void start();

    /**
     * Stops Chromecast casting.
     */
    void stop();

    /**
     * Joins to source of the player is being casting.
     * Should only be used on {@link Chromecast} that is displayed on receiver player.
     */
    void join();

    /**
     * Leaves from source the player is being casing.
     * Should only be used on {@link Chromecast} that is displayed on receiver player.
     */
    void leave();
}
