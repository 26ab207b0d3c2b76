package com.valsafen.android.internal.cast.chromecast.bridge;

import android.support.annotation.Nullable;
import android.webkit.ValueCallback;

import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.util.JavaScript;

/**
 * Calls the listeners the page registered with the cast bridge, by their ids, through the page's
 * listener handler: call(3, true, "connected") runs {@code <handler>.call(3,true,"connected")}.
 */
public class CastBridgeJsListenerHandler {

    private final JavaScript javaScript;
    private final String listenerHandlerName;

    public CastBridgeJsListenerHandler(JavaScript javaScript, String listenerHandlerName) {
        this.javaScript = javaScript;
        this.listenerHandlerName = listenerHandlerName;
    }

    public void call(int listenerId, Object... args) {
        callAndWait(listenerId, null, args);
    }

    /**
     * Calls the listener; done, if any, runs once the page has run it.
     */
    public void callAndWait(int listenerId, @Nullable final DoneCallback done, Object... args) {
        javaScript.execute(listenerHandlerName + ".call(" + listenerId + JavaScriptCallbackHandler.serialize(args, ",") + ")",
                done == null ? null : new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        done.handleResult();
                    }
                });
    }
}
