package com.valsafen.android.internal.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs scripts on the player's page and registers the native objects the page calls.
 */
public class JavaScript {

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pendingScripts = new ArrayList<>();
    private boolean pageLoaded = false;

    public JavaScript(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void execute(String script) {
        execute(script, null);
    }

    /**
     * Runs the script on the main thread, once the page has loaded; the callback, if any, receives
     * the script's result as JSON ("null" when it has none).
     */
    public void execute(final String script, @Nullable final ValueCallback<String> callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Runnable evaluation = new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(script, callback);
                    }
                };
                if (pageLoaded) {
                    evaluation.run();
                } else {
                    pendingScripts.add(evaluation);
                }
            }
        });
    }

    /**
     * Called on the main thread when the page has loaded: the scripts that waited for it run, in
     * order.
     */
    public void onPageLoaded() {
        pageLoaded = true;
        for (Runnable evaluation : pendingScripts) {
            evaluation.run();
        }
        pendingScripts.clear();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavaScriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
