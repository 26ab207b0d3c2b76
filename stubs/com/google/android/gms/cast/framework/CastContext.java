// Stand-in for the Cast framework's CastContext (play-services-cast-framework, not served): the
// application's one cast context. As in the framework, it takes its options from the
// OptionsProvider class named in the manifest's meta-data OPTIONS_PROVIDER_CLASS_NAME; its
// SessionManager runs the sessions with the stand-in receiver.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    @Nullable
    private static CastContext sharedInstance;

    private final Context applicationContext;
    private final SessionManager sessionManager;

    private CastContext(Context applicationContext, CastOptions castOptions) {
        this.applicationContext = applicationContext;
        this.sessionManager = new SessionManager(castOptions);
    }

    /**
     * The application's cast context, made on the first call.
     *
     * @throws IllegalStateException when the manifest names no options provider that can be made.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // One per application: a new application (as each Robolectric test has) gets its own.
        if (sharedInstance == null || sharedInstance.applicationContext != applicationContext) {
            OptionsProvider optionsProvider = createOptionsProvider(applicationContext);
            sharedInstance = new CastContext(applicationContext, optionsProvider.getCastOptions(applicationContext));
        }
        return sharedInstance;
    }

    /**
     * @return the cast context made by {@link #getSharedInstance(Context)}, null before it.
     */
    @Nullable
    public static synchronized CastContext getSharedInstance() {
        return sharedInstance;
    }

    private static OptionsProvider createOptionsProvider(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (className == null) {
                throw new IllegalStateException("The manifest has no meta-data " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
            return (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Could not make the cast options provider", e);
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
