/*
 * Callbacks for when fullscreen is entered and when it is exited.
 */
package com.valsafen.android.api.fullscreen;

public interface FullScreenChangeListener {

    void onEnterFullScreen();

    void onExitFullScreen();
}
