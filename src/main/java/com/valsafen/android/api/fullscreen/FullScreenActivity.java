package com.valsafen.android.api.fullscreen;

import android.app.Activity;
import android.os.Bundle;

import com.valsafen.android.internal.fullscreen.FullScreenManagerImpl;

/**
 * Hosts the player's view while it is in fullscreen. Started by
 * {@link FullScreenManager#requestFullScreen()}; apps may subclass it (and declare the subclass in
 * their manifest) and set it with {@link FullScreenManager#setFullscreenActivity(Class)}.
 * Leaving it (finish, back) exits fullscreen.
 */
public class FullScreenActivity extends Activity {

    private FullScreenManagerImpl fullScreenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreenManager = FullScreenManagerImpl.fromIntent(getIntent());
        if (fullScreenManager == null) {
            // the player that asked for fullscreen is gone (e.g. the process was restarted)
            finish();
            return;
        }
        fullScreenManager.onFullScreenActivityCreated(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && fullScreenManager != null) {
            fullScreenManager.onFullScreenActivityFinishing(this);
        }
    }
}
