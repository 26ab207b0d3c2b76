/*
 * Process-wide singleton that exposes the last resumed activity through a holder built from a
 * context. getInstance returns null until initialize has run with a non-null context.
 */
package com.valsafen.android.internal.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

public class CurrentActivityHelper {
    private static @Nullable CurrentActivityHelper singleton = null;
    private final LastResumedActivityHolder lastResumedActivityHolder;

    private CurrentActivityHelper( Context context) {
        lastResumedActivityHolder = new LastResumedActivityHolder(context);
    }

    /**
     * Only the first call with a non-null context creates the instance, and later calls are
     * ignored.
     */
    public static void initialize(Context context) {
        if (singleton == null && context != null) {
            singleton = new CurrentActivityHelper(context);
        }
    }

    public static @Nullable CurrentActivityHelper getInstance() {
        return singleton;
    }

    public Activity getLastResumedActivity() {
        return lastResumedActivityHolder.getLastResumedActivity();
    }
}
