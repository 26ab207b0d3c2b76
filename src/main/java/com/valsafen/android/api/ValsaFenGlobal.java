package com.valsafen.android.api;

import android.app.Application;
import android.content.Context;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.api.settings.WebViewSettings;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;

/**
 * A globally shared instance that for example allows you to manage the cache.
 *
 * @see ValsaFenConfig
 * @see Cache
 * @see SslSettings
 * @see WebViewSettings
 */
public abstract class ValsaFenGlobal {

    /**
     *  Get a reference to the global shared instance.
     *
     *  @param context The context to get the shared instance from.
     *  @return The global shared instance.
     */
    public static ValsaFenGlobal getSharedInstance(Context context) {
        // The instance comes from the internal implementation. Whether every context yields the
        // same object is decided there, not here. Callers depend only on this abstract type.
        return ValsaFenGlobalImpl.getSharedInstance(context);
    }

    /**
     * Set the application instance.
     *
     * @param application The application instance.
     */
    public abstract void setApplicationInstance(Application application);

    /**
     * Get a reference to the Cache settings.
     * The Cache {@link Cache}
     * @return The Cache instance reference.
     */
    public abstract Cache getCache();

    /**
     * Get a reference to the SSL settings.
     * An SSL component to interact with the device SSL functionality.
     * The SSL {@link SslSettings}
     * @return The SslSettings instance.
     */
    public abstract SslSettings getSsl();

    /**
     * Get a reference to the web view settings.
     * The WebViewSettings instance.
     *
     * @return The WebViewSettings instance.
     */
    public abstract WebViewSettings getWebViewSettings();

    /**
     * Get a reference to the cast settings, whose Chromecast starts and stops the cast session.
     *
     * @return The GlobalCast instance.
     */
    public abstract GlobalCast getCast();
}
