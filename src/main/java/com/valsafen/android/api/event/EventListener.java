/*
 * Single-method callback that an EventDispatcher calls with each matching event.
 */
package com.valsafen.android.api.event;

public interface EventListener<E extends Event> {

    void handleEvent(E event);
}
