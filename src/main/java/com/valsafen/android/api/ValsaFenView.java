/*
 * Builds an HTML page that runs the JavaScript player inside a WebView, and gives native objects
 * that reach that page through one shared JavaScript bridge. The constructor sets up the WebView
 * and ties the bridge to page-load completion. It then creates one event dispatcher, which the
 * player and the Chromecast object share, and opens a cast session if casting is enabled. Finally
 * it loads the page that createPage returns. The lifecycle methods pass on to the WebView and to
 * the session if there is one. After onDestroy, each public method throws
 * ValsaFenDestroyedException through checkNotDestroyed.
 */
package com.valsafen.android.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.fullscreen.FullScreenManager;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.internal.activity.CurrentActivityHelper;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.ChromecastException;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.session.Session;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.fullscreen.FullScreenManagerImpl;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player's view: a WebView that loads the player's page, built from the
 * {@link ValsaFenConfig}, and the native {@link Player} that mirrors the page's player.
 */
public class ValsaFenView extends FrameLayout {

    /**
     * This is the base that loadDataWithBaseURL is given. Relative paths in the page, such as the
     * player script, ui.css and any configured relative css or js path, resolve against the app's
     * bundled asset folder.
     */
    public static final String BASE_URL = "file:///android_asset/valsafen/";
    public static final String PLAYER_SCRIPT = "valsafen.js";
    static final String DEFAULT_CSS = "ui.css";
    static final String GOOGLE_IMA_SCRIPT = "https://imasdk.googleapis.com/js/sdkloader/ima3.js";
    /**
     * These are the page-side handler names that the cast session's callback and listener bridges
     * are built with.
     */
    static final String CAST_CALLBACK_HANDLER = "valsafenCastUtils.castCallbackHandler";
    static final String CAST_LISTENER_HANDLER = "valsafenCastUtils.castListenerHandler";

    private final WebView webView;
    private final JavaScript javaScript;
    private final ChromecastImpl chromecast;
    /**
     * The cast session bridge; null when casting is disabled or can't be had.
     */
    private Session session;
    private final DefaultPlayerEventDispatcher playerEventDispatcher;
    private final PlayerImpl player;
    /**
     * Only onDestroy sets this, and nothing clears it, so a destroyed view stays unusable.
     */
    private boolean destroyed = false;
    /**
     * Field initialisers run before the constructor body, so this manager exists before the
     * WebView does.
     */
    private final FullScreenManagerImpl fullScreenManager = new FullScreenManagerImpl(this);

    @SuppressLint("SetJavaScriptEnabled")
    public ValsaFenView(Context context, ValsaFenConfig config) {
        super(context);
        CurrentActivityHelper.initialize(context);
        webView = new WebView(context);
        // The player is a script page, so JavaScript and DOM storage are turned on. The setting
        // after them lets media start without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        javaScript = new JavaScript(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This is the only point where the bridge learns that the page has finished
                // loading.
                javaScript.onPageLoaded();
            }
        });
        // Both the player and the Chromecast object are built with this one dispatcher. onDestroy
        // later fires the DESTROY event through it.
        playerEventDispatcher = new DefaultPlayerEventDispatcher(javaScript);
        player = new PlayerImpl(javaScript, playerEventDispatcher);
        chromecast = new ChromecastImpl(javaScript, playerEventDispatcher);
        // A session is tried only when the strategy isn't DISABLED. A ChromecastException leaves
        // session null. Each later use checks for null, so the player runs on without casting.
        if (config.getCastStrategy() != CastStrategy.DISABLED) {
            try {
                session = new Session(context, javaScript, new JavaScriptCallbackHandler(javaScript, CAST_CALLBACK_HANDLER),
                        new CastBridgeJsListenerHandler(javaScript, CAST_LISTENER_HANDLER));
            } catch (ChromecastException e) {
                Log.w("Chromecast", "The player runs without cast: " + e.getMessage());
            }
        }
        // The WebView fills this layout in both directions.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The page is loaded from a string with the asset base URL. Its completion arrives through
        // the onPageFinished override above.
        webView.loadDataWithBaseURL(BASE_URL, createPage(config), "text/html", "utf-8", null);
    }

    /**
     * The page: the default skin unless switched off, the css paths, the pre-paths, the player
     * script, the js paths, then the player made with the serialized configuration.
     */
    static String createPage(ValsaFenConfig config) {
        // Script tags run in document order. Pre-paths and the IMA loader therefore come before
        // the player script, and the js paths come after it. For example, with the default css on,
        // css path a.css, IMA off and js path b.js, the head lists ui.css, a.css, valsafen.js,
        // b.js.
        StringBuilder head = new StringBuilder();
        if (config.defaultCss()) {
            appendStyleSheet(head, DEFAULT_CSS);
        }
        for (String cssPath : config.getCssPaths()) {
            appendStyleSheet(head, cssPath);
        }
        for (String jsPath : config.getJsPathsPre()) {
            appendScript(head, jsPath);
        }
        if (config.isGoogleIma()) {
            appendScript(head, GOOGLE_IMA_SCRIPT);
        }
        appendScript(head, PLAYER_SCRIPT);
        for (String jsPath : config.getJsPaths()) {
            appendScript(head, jsPath);
        }
        // The inline script comes after the container div, so querySelector finds it. The new
        // player is stored in a global variable whose name is PlayerImpl.PLAYER_JS.
        return "<!DOCTYPE html>\n<html>\n<head>\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + head
                + "</head>\n<body style=\"margin: 0\">\n"
                + "<div class=\"valsafen-container\"></div>\n"
                + "<script>var " + PlayerImpl.PLAYER_JS + " = new ValsaFen.Player(document.querySelector('.valsafen-container'), "
                + ValsaFenSerializer.toJson(createPlayerConfiguration(config)) + ");</script>\n"
                + "</body>\n</html>\n";
    }

    private static void appendStyleSheet(StringBuilder head, String href) {
        head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(href).append("\">\n");
    }

    private static void appendScript(StringBuilder head, String src) {
        head.append("<script type=\"text/javascript\" src=\"").append(src).append("\"></script>\n");
    }

    /**
     * A LinkedHashMap keeps insertion order, so the serializer receives the keys in the order
     * written below.
     */
    private static Map<String, Object> createPlayerConfiguration(ValsaFenConfig config) {
        Map<String, Object> configuration = new LinkedHashMap<>();
        configuration.put("chromeless", config.isChromeless());
        configuration.put("ui", config.getUi());
        configuration.put("ads", config.getAds());
        configuration.put("googleIma", config.isGoogleIma());
        configuration.put("analytics", config.getAnalytics());
        // Cast settings nest as an object with a single "strategy" key, using an immutable
        // single-entry map.
        configuration.put("cast", Collections.singletonMap("strategy", config.getCastStrategy()));
        configuration.put("liveOffset", config.getLiveOffset());
        configuration.put("multiSession", config.isMultiSession());
        return configuration;
    }

    /**
     * Every public method of this view calls this first, so no call reaches the WebView after
     * destruction.
     */
    private void checkNotDestroyed() {
        if (destroyed) {
            throw new ValsaFenDestroyedException();
        }
    }

    @NonNull
    public Player getPlayer() {
        checkNotDestroyed();
        return player;
    }

    @NonNull
    public Chromecast getChromecast() {
        checkNotDestroyed();
        return chromecast;
    }

    @NonNull
    public FullScreenManager getFullScreenManager() {
        checkNotDestroyed();
        return fullScreenManager;
    }

    public void onPause() {
        checkNotDestroyed();
        webView.onPause();
        // The session may be null when casting is off or failed to start.
        if (session != null) {
            session.onPause();
        }
    }

    public void onResume() {
        checkNotDestroyed();
        webView.onResume();
        if (session != null) {
            session.onResume();
        }
    }

    /**
     * Fires the player's DESTROY event and destroys the page; the view can't be used afterwards.
     */
    public void onDestroy() {
        // A second onDestroy throws here, because destroyed is already true.
        checkNotDestroyed();
        JSONObject destroy = new JSONObject();
        try {
            destroy.put("type", PlayerEventTypes.DESTROY.getName());
        } catch (JSONException ignored) {
            // a fixed string always fits
        }
        // DESTROY goes out while the page and session still exist, before either is torn down.
        playerEventDispatcher.dispatchEvent(player.getJsRef(), PlayerEventTypes.DESTROY.getName(), destroy);
        if (session != null) {
            session.onDestroy();
        }
        // The flag is set before the WebView is removed and destroyed. Later calls then fail in
        // checkNotDestroyed instead of touching a destroyed WebView.
        destroyed = true;
        removeView(webView);
        webView.destroy();
    }
}
