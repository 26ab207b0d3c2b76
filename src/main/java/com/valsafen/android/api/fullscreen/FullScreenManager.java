package com.valsafen.android.api.fullscreen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Entry point for fullscreen control. Transitions are reported through FullScreenChangeListener,
 * and isFullScreenToggleInProgress covers the gap between a request and its callback.
 */
public interface FullScreenManager  {

    /**
     * @return true if the player is currently in fullscreen.
     */
    boolean isFullScreen();

    /**
     * Returns true while the player is entering or exiting fullscreen.
     * The lifecycle in case of entering fullscreen is:
     * <ol>
     *  <li> requestFullScreen()
     *  <li> in-progress
     *  <li> FullScreenChangeListener#onEnterFullScreen
     *  <li> finished
     * </ol>
     *
     * The lifecycle in case of exiting fullscreen is:
     * <ol>
     *  <li> exitFullScreen()
     *  <li> in-progress
     *  <li> FullScreenChangeListener#onExitFullScreen
     *  <li> finished
     * </ol>
     *
     * @return {@code true} while the player is entering or exiting fullscreen.
     */
    boolean isFullScreenToggleInProgress();

    /**
     * Set a customized full screen activity.
     */
    void setFullscreenActivity(@NonNull Class<? extends FullScreenActivity> fullscreenActivity);

    /**
     * Annotated nullable, so callers must handle the case where no activity class is available.
     */
    @Nullable
    Class<? extends FullScreenActivity> getFullscreenActivity();

    /**
     * Request full screen display.
     */
    void requestFullScreen();

    /**
     * Exit full screen display.
     */
    void exitFullScreen();

    /**
     * Adds a listener to full screen changes.
     */
    void addFullScreenChangeListener(@NonNull FullScreenChangeListener listener);

    /**
     * Removes a listener to full screen changes.
     */
    void removeFullScreenChangeListener(@NonNull FullScreenChangeListener listener);

    /**
     * Adds a listener to activity creation, specifically for the intent used to create the activity.
     *
     * @param listener the listener
     */
    void addFullScreenIntentCreationListener(@NonNull IntentCreationListener listener);

    /**
     * Removes a listener that was added through {@link #addFullScreenIntentCreationListener(IntentCreationListener)}.
     *
     * @param listener the listener
     */
    void removeFullScreenIntentCreationListener(@NonNull IntentCreationListener listener);
}
