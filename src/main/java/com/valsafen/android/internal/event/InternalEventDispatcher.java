package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

/**
 * A native object that mirrors a page object and dispatches its events.
 */
public interface InternalEventDispatcher<E extends Event> extends EventDispatcher<E> {

    /**
     * @return the page expression of the mirrored object.
     */
    String getJsRef();

    PlayerEventDispatcher getPlayerEventDispatcher();
}
