package com.valsafen.android.internal.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that was resumed last, from the application's activity lifecycle callbacks
 * (registered on the application of the given context). An activity given as the context counts
 * until another one resumes, as it may have resumed already. A destroyed activity is forgotten.
 */
public class LastResumedActivityHolder implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> lastResumedActivity = new WeakReference<>(null);

    public LastResumedActivityHolder(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        if (context instanceof Activity) {
            lastResumedActivity = new WeakReference<>((Activity) context);
        }
    }

    public @Nullable Activity getLastResumedActivity() {
        return lastResumedActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastResumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (lastResumedActivity.get() == activity) {
            lastResumedActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
