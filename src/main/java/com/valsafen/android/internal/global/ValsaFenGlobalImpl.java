package com.valsafen.android.internal.global;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cast.GlobalCast;
import com.valsafen.android.api.settings.SslSettings;
import com.valsafen.android.api.settings.WebViewSettings;
import com.valsafen.android.internal.activity.CurrentActivityHelper;
import com.valsafen.android.internal.cache.CacheImpl;
import com.valsafen.android.internal.cache.LicenseCacher;
import com.valsafen.android.internal.cast.GlobalCastImpl;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.util.JavaScript;

/**
 * The one instance shared by the whole app. Its cache lives on a page of its own, in a WebView
 * that is never shown, so that the cache (and CacheService) work without any player view.
 */
public class ValsaFenGlobalImpl extends ValsaFenGlobal {

    /**
     * The cache's page: the player's script, which holds the cache, and no player.
     */
    static final String CACHE_PAGE = "<!DOCTYPE html>\n<html>\n<head>\n"
            + "<script type=\"text/javascript\" src=\"" + ValsaFenView.PLAYER_SCRIPT + "\"></script>\n"
            + "</head>\n<body></body>\n</html>\n";

    private static ValsaFenGlobalImpl sharedInstance;

    private Context context;
    private CacheImpl cache;
    private final SslSettings ssl = new SslSettingsImpl();
    private final WebViewSettings webViewSettings = new WebViewSettings() {
    };
    private final GlobalCast cast = new GlobalCastImpl();

    private ValsaFenGlobalImpl(Context context) {
        this.context = context;
    }

    /**
     * The shared instance, made on the first call with the context's application context.
     */
    public static synchronized ValsaFenGlobalImpl getSharedInstance(Context context) {
        CurrentActivityHelper.initialize(context);
        if (sharedInstance == null) {
            Context appContext = context.getApplicationContext();
            sharedInstance = new ValsaFenGlobalImpl(appContext == null ? context : appContext);
        }
        return sharedInstance;
    }

    /**
     * The application becomes the context that the cache's page is made with.
     */
    @Override
    public synchronized void setApplicationInstance(Application application) {
        this.context = application;
    }

    @Override
    public synchronized Cache getCache() {
        if (cache == null) {
            cache = createCache();
        }
        return cache;
    }

    @NonNull
    @SuppressLint("SetJavaScriptEnabled")
    private CacheImpl createCache() {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final JavaScript javaScript = new JavaScript(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                javaScript.onPageLoaded();
            }
        });
        DefaultPlayerEventDispatcher playerEventDispatcher = new DefaultPlayerEventDispatcher(javaScript);
        CacheImpl cache = new CacheImpl(context, javaScript, playerEventDispatcher);
        LicenseCacher.register(javaScript, webView.getSettings().getUserAgentString());
        webView.loadDataWithBaseURL(ValsaFenView.BASE_URL, CACHE_PAGE, "text/html", "utf-8", null);
        return cache;
    }

    @Override
    public SslSettings getSsl() {
        return ssl;
    }

    @Override
    public WebViewSettings getWebViewSettings() {
        return webViewSettings;
    }

    @Override
    public GlobalCast getCast() {
        return cast;
    }
}
