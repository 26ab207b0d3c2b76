/*
 * Moves one view between its place in the app's layout and a fullscreen activity.
 * requestFullScreen registers the manager under its id in a static map and starts the activity
 * with that id in the Intent. The activity finds the manager through fromIntent and calls
 * onFullScreenActivityCreated, which records the view's parent, index and layout params and sets
 * the view as the activity's content. exitFullScreen, called directly or through
 * onFullScreenActivityFinishing, puts the view back, drops the map entry, tells the listeners and
 * finishes the activity. The fullScreen and toggleInProgress flags keep a second request from
 * starting another activity.
 */
package com.valsafen.android.internal.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.fullscreen.FullScreenActivity;
import com.valsafen.android.api.fullscreen.FullScreenChangeListener;
import com.valsafen.android.api.fullscreen.FullScreenManager;
import com.valsafen.android.api.fullscreen.IntentCreationListener;
import com.valsafen.android.internal.activity.CurrentActivityHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Moves the player's view into a {@link FullScreenActivity}, started from the last resumed
 * activity, and back to where it was (same parent, index and layout params) on exit.
 * The started activity finds its manager through the id in its Intent.
 */
public class FullScreenManagerImpl implements FullScreenManager {

    private static final String TAG = "FullScreenManager";
    static final String EXTRA_MANAGER_ID = "com.valsafen.android.fullscreen.managerId";
    /**
     * Holds each manager from its request until its exit; fromIntent looks managers up here by id,
     * and exitFullScreen removes them.
     */
    private static final Map<Integer, FullScreenManagerImpl> managersInFullScreen = new HashMap<>();
    /**
     * A counter shared by all managers, so each manager created in this process gets its own id,
     * starting at 0.
     */
    private static int nextId = 0;

    private final View view;
    private final int id = nextId++;
    private final List<FullScreenChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<IntentCreationListener> intentCreationListeners = new CopyOnWriteArrayList<>();
    private Class<? extends FullScreenActivity> fullscreenActivity = FullScreenActivity.class;
    private boolean fullScreen = false;
    /**
     * True from starting the activity until it is created; requestFullScreen ignores calls in the
     * meantime.
     */
    private boolean toggleInProgress = false;
    /**
     * The fullscreen activity that now holds the view, or null outside fullscreen. A null value
     * also tells onFullScreenActivityCreated to record the view's original place.
     */
    @Nullable private Activity activity;
    // where the view was before fullscreen
    @Nullable private ViewGroup originalParent;
    private int originalIndex;
    @Nullable private ViewGroup.LayoutParams originalLayoutParams;

    public FullScreenManagerImpl(@NonNull View view) {
        this.view = view;
    }

    /**
     * @return the manager that started the activity of this Intent, null if it is no longer in
     * fullscreen.
     */
    @Nullable
    public static FullScreenManagerImpl fromIntent(@NonNull Intent intent) {
        // An Intent without the extra reads -1, which no manager has because ids start at 0.
        return managersInFullScreen.get(intent.getIntExtra(EXTRA_MANAGER_ID, -1));
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean isFullScreenToggleInProgress() {
        return toggleInProgress;
    }

    @Override
    public void setFullscreenActivity(@NonNull Class<? extends FullScreenActivity> fullscreenActivity) {
        this.fullscreenActivity = fullscreenActivity;
    }

    @Nullable
    @Override
    public Class<? extends FullScreenActivity> getFullscreenActivity() {
        return fullscreenActivity;
    }

    @Override
    public void requestFullScreen() {
        if (fullScreen || toggleInProgress) {
            return;
        }
        CurrentActivityHelper helper = CurrentActivityHelper.getInstance();
        // Without a resumed activity, nothing can start the new one, so the request is dropped and
        // the flags stay unchanged.
        Activity current = helper == null ? null : helper.getLastResumedActivity();
        if (current == null) {
            Log.w(TAG, "No resumed activity to start the fullscreen activity from");
            return;
        }
        Intent intent = new Intent(current, fullscreenActivity);
        intent.putExtra(EXTRA_MANAGER_ID, id);
        // Listeners may add to or change the Intent before it is sent. They run before the flags
        // change.
        for (IntentCreationListener listener : intentCreationListeners) {
            listener.onCreateIntent(intent);
        }
        toggleInProgress = true;
        // Registered before startActivity so that the new activity's fromIntent finds this
        // manager.
        managersInFullScreen.put(id, this);
        current.startActivity(intent);
    }

    /**
     * The fullscreen activity has been created: the view moves into it. A recreated activity takes
     * the view over without entering again.
     */
    public void onFullScreenActivityCreated(@NonNull Activity fullScreenActivity) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Only the first creation records the original place. A recreated activity finds the view
        // still inside the old fullscreen activity, and that must not become the place to return
        // to.
        if (activity == null) {
            originalParent = parent;
            // Example: a view that is the third child of its parent gives originalIndex 2; a
            // detached view gives 0.
            originalIndex = parent == null ? 0 : parent.indexOfChild(view);
            originalLayoutParams = view.getLayoutParams();
        }
        if (parent != null) {
            parent.removeView(view);
        }
        activity = fullScreenActivity;
        // MATCH_PARENT in both directions makes the view fill the activity.
        fullScreenActivity.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Listeners hear onEnterFullScreen only on the first creation, not on a recreation.
        if (!fullScreen) {
            fullScreen = true;
            toggleInProgress = false;
            for (FullScreenChangeListener listener : changeListeners) {
                listener.onEnterFullScreen();
            }
        }
    }

    /**
     * The fullscreen activity is being left (finish, back): fullscreen ends.
     */
    public void onFullScreenActivityFinishing(@NonNull Activity fullScreenActivity) {
        // A finishing activity that is not the current one, such as the old instance of a
        // recreated activity, is ignored.
        if (fullScreenActivity == activity) {
            exitFullScreen();
        }
    }

    @Override
    public void exitFullScreen() {
        Activity fullScreenActivity = activity;
        if (fullScreenActivity == null) {
            return;
        }
        // Cleared before anything else, so a later onFullScreenActivityFinishing or exitFullScreen
        // call for this activity does nothing.
        activity = null;
        managersInFullScreen.remove(id);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (originalParent != null) {
            // The index is capped at the child count because the parent may have fewer children
            // now. Example: originalIndex 2 with one child left gives index 1.
            originalParent.addView(view, Math.min(originalIndex, originalParent.getChildCount()), originalLayoutParams);
        }
        originalParent = null;
        originalLayoutParams = null;
        fullScreen = false;
        for (FullScreenChangeListener listener : changeListeners) {
            listener.onExitFullScreen();
        }
        // When the exit came from the activity finishing, the activity is not finished a second
        // time.
        if (!fullScreenActivity.isFinishing()) {
            fullScreenActivity.finish();
        }
    }

    @Override
    public void addFullScreenChangeListener(@NonNull FullScreenChangeListener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void removeFullScreenChangeListener(@NonNull FullScreenChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public void addFullScreenIntentCreationListener(@NonNull IntentCreationListener listener) {
        intentCreationListeners.add(listener);
    }

    @Override
    public void removeFullScreenIntentCreationListener(@NonNull IntentCreationListener listener) {
        intentCreationListeners.remove(listener);
    }
}
