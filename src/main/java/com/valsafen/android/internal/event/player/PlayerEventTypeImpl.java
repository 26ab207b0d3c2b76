/*
 * Fixes the target of an event type to the player, so its factory builds events for a PlayerImpl.
 * Both constructors only pass on to EventTypeImpl, which uses the default processor unless one is
 * given.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;

/**
 * The type of an event of the player.
 */
public class PlayerEventTypeImpl<E extends PlayerEvent> extends EventTypeImpl<E, PlayerImpl> {

    public PlayerEventTypeImpl(String name, EventFactory<E, PlayerImpl> factory) {
        super(name, factory);
    }

    public PlayerEventTypeImpl(String name, EventFactory<E, PlayerImpl> factory, String processor) {
        super(name, factory, processor);
    }
}
