/*
 * Tests casting under Robolectric with the Cast framework. The page side is played by calling the
 * SessionBridge and the event dispatcher that the view registers on its WebView, and the receiver
 * side by the CastSession of the shared CastContext. Replies to the page are checked as the last
 * evaluated script: a callback-handler call carrying a request id, or a listener-handler call
 * carrying a listener id. Some replies come from another thread, so await polls for them. The
 * After method destroys any view a test left open.
 */
package com.valsafen.android.api.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.DefaultCastOptionsProvider;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.metadata.ChromecastMetadataType;
import com.valsafen.android.internal.cast.chromecast.bridge.session.SessionBridge;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * CB + "handle(id, ...)" answers a request and CB + "error(id, code, message)" fails it;
     * LISTENER + "id, ..." reports to a listener the page registered under that id.
     */
    private static final String CB = "valsafenCastUtils.castCallbackHandler.";
    private static final String LISTENER = "valsafenCastUtils.castListenerHandler.call(";
    private static final String NS = "urn:x-cast:com.example";

    private final Application app = RuntimeEnvironment.getApplication();
    private ValsaFenView view;
    private ShadowWebView page;

    /**
     * idle runs the setup posted after loading. The returned bridge is null when the view
     * registered no sessionBridge, as the last test checks.
     */
    private SessionBridge open(ValsaFenConfig config) {
        view = new ValsaFenView(app, config);
        WebView webView = (WebView) view.getChildAt(0);
        page = shadowOf(webView);
        page.getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        idle();
        return (SessionBridge) page.getJavascriptInterface("sessionBridge");
    }

    @After
    public void destroy() {
        // A test may already have destroyed the view, so any RuntimeException from a second
        // onDestroy is ignored.
        if (view != null) {
            try {
                view.onDestroy();
            } catch (RuntimeException alreadyDestroyed) {
                // the test destroyed it
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String last() {
        return page.getLastEvaluatedJavascript();
    }

    /** Waits for an answer that comes from PendingResultHelper's thread. */
    private void await(String script) throws InterruptedException {
        // Polls up to 300 times, sleeping 10 ms and idling each time, which is about 3 seconds,
        // and stops early once the expected script is the last; otherwise the assert shows the
        // actual script.
        for (int i = 0; i < 300 && !script.equals(last()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(script, last());
    }

    private void answerPage() {
        // Answering the last script with a JSON null tells the Java side that the page has handled
        // it; idle lets what follows run.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        idle();
    }

    @Test
    public void chromecastRunsOnThePageAndFollowsItsEvents() {
        open(new ValsaFenConfig.Builder().build());
        Chromecast chromecast = view.getChromecast();
        List<Event> heard = new ArrayList<>();
        chromecast.addEventListener(ChromecastEventTypes.STATECHANGE, heard::add);
        chromecast.addEventListener(ChromecastEventTypes.ERROR, heard::add);

        // Each control call becomes a one-line script on player.cast.chromecast.
        chromecast.start();
        assertEquals("player.cast.chromecast.start();", last());
        chromecast.join();
        assertEquals("player.cast.chromecast.join();", last());
        chromecast.leave();
        assertEquals("player.cast.chromecast.leave();", last());
        chromecast.stop();
        assertEquals("player.cast.chromecast.stop();", last());
        chromecast.setSource(SourceDescription.Builder.sourceDescription("https://example.com/a.m3u8").build());
        // The message argument prints the whole script if the check fails.
        assertTrue(last(), last().startsWith("player.cast.chromecast.source = {") && last().contains("https://example.com/a.m3u8"));

        DefaultPlayerEventDispatcher dispatcher = (DefaultPlayerEventDispatcher) page.getJavascriptInterface("valsafenEventDispatcher");
        // Chromecast events are dispatched under the player.cast.chromecast target, not "player";
        // a single idle processes both before the asserts.
        dispatcher.dispatch("player.cast.chromecast", "statechange", "{\"state\":\"connected\",\"receiverName\":\"Living room\"}");
        dispatcher.dispatch("player.cast.chromecast", "error", "{\"error\":{\"errorCode\":\"LOAD_FAILED\",\"description\":\"No source\"}}");
        idle();
        // statechange sets the state, casting and receiver name; error keeps the parsed code and
        // description, and listeners hear the events in dispatch order.
        assertEquals(PlayerCastState.CONNECTED, chromecast.getState());
        assertTrue(chromecast.isCasting());
        assertEquals("Living room", chromecast.getReceiverName());
        assertEquals("LOAD_FAILED", chromecast.getError().getErrorCode());
        assertEquals(PlayerCastState.CONNECTED, ((CastStateChangeEvent) heard.get(0)).getState());
        assertEquals("No source", ((CastErrorEvent) heard.get(1)).getError().getDescription());

        // An "available" state without a receiverName clears casting and the receiver name.
        dispatcher.dispatch("player.cast.chromecast", "statechange", "{\"state\":\"available\"}");
        idle();
        assertFalse(chromecast.isCasting());
        assertNull(chromecast.getReceiverName());
    }

    @Test
    public void thePageCastsThroughTheSessionBridge() throws Exception {
        SessionBridge bridge = open(new ValsaFenConfig.Builder().build());
        // Request id 1 comes back in a handle call together with the session id and the receiver
        // name.
        bridge.requestSession(1);
        idle();
        CastSession receiver = CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession();
        assertEquals(CB + "handle(1,\"" + receiver.getSessionId() + "\",\"Stand-in receiver\")", last());

        bridge.addCastListener(2);
        bridge.mute(true, 3);
        // The mute reply for request 3 is sent at once, while the status for cast listener 2 only
        // arrives after idle, so the asserts follow that order.
        assertEquals(CB + "handle(3)", last());
        idle();
        assertEquals(LISTENER + "2,true,\"connected\")", last());
        assertTrue(bridge.isMute());

        // sendMessage is answered from another thread, so await polls instead of relying on a
        // single idle.
        bridge.sendMessage(NS, "hi", 4);
        await(CB + "handle(4)");
        assertEquals(Collections.singletonList("hi"), receiver.getReceivedMessages(NS));
        bridge.addMessageListener(NS, 5);
        // A receiver message on the namespace reaches message listener 5 as (id, namespace,
        // message).
        receiver.sendMessageFromReceiver(NS, "hello");
        idle();
        assertEquals(LISTENER + "5,\"" + NS + "\",\"hello\")", last());

        // The last argument is request id 6; once it is answered, the receiver's media info has
        // the URL as its content id.
        bridge.loadMedia("https://example.com/a.m3u8", "application/x-mpegurl", false, 0, 6);
        await(CB + "handle(6)");
        assertEquals("https://example.com/a.m3u8", receiver.getRemoteMediaClient().getMediaInfo().getContentId());
        bridge.play(7);
        await(CB + "handle(7)");
        assertTrue(receiver.getRemoteMediaClient().isPlaying());

        // The view's pause and resume reach the media session: on resume its listeners hear.
        bridge.addMediaListener(8);
        view.onPause();
        view.onResume();
        // No idle is needed here: the call to listener 8 is already the last script when onResume
        // returns.
        assertEquals(LISTENER + "8,true)", last());

        // Once the view is destroyed, the receiver's changes no longer reach the page.
        view.onDestroy();
        receiver.setMute(false);
        idle();
        // The last script is still the earlier listener 8 call, which shows nothing new was
        // evaluated after destruction.
        assertEquals(LISTENER + "8,true)", last());
    }

    @Test
    public void theGlobalChromecastStartsAndEndsTheSessionTheViewsSee() {
        SessionBridge bridge = open(new ValsaFenConfig.Builder().build());
        bridge.addCastListener(1);
        // The app-wide cast object drives the same shared session that the view's bridge listens
        // to.
        GlobalCast cast = ValsaFenGlobal.getSharedInstance(app).getCast();

        cast.getChromeCast().startSession();
        idle();
        // startSession reaches cast listener 1 as connected, and stopSession later reaches it as
        // stopped.
        assertEquals(LISTENER + "1,true,\"connected\")", last());
        bridge.addMediaListener(2);

        cast.getChromeCast().stopSession();
        idle();
        assertEquals(LISTENER + "1,false,\"stopped\")", last());
        // Once the page has heard the status, the ended session kills its media session.
        answerPage();
        // After the page answers, media listener 2 hears false, and play request 3 fails with
        // CAST_NO_MEDIA_SESSION because no media session is left.
        assertEquals(LISTENER + "2,false)", last());
        bridge.play(3);
        assertEquals(CB + "error(3,\"CAST_NO_MEDIA_SESSION\",\"No media session\")", last());
    }

    @Test
    public void aFailedStartIsAnsweredWithAnError() {
        // The cast context takes its options from the provider the manifest names.
        DefaultCastOptionsProvider.DEFAULT_APP_ID = null;
        try {
            SessionBridge bridge = open(new ValsaFenConfig.Builder().build());
            bridge.addCastListener(1);
            bridge.requestSession(2);
            idle();
            // Still STOPPED: no status change for the listener, the error comes at once.
            assertEquals(CB + "error(2,\"CAST_SESSION_START_FAILED\",\"The cast session failed to start, error 10\")", last());
        } finally {
            DefaultCastOptionsProvider.DEFAULT_APP_ID = "CAST_RECEIVER_APP_ID";
        }
    }

    @Test
    public void metadataTypeNamesAreReadUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // The default locale becomes tr-TR, where upper- and lower-casing of i differ from
        // English, to check that fromName still maps "movie"; finally restores the locale for
        // other tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(ChromecastMetadataType.MOVIE, ChromecastMetadataType.fromName("movie"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withoutCastThePlayerRunsWithoutSession() throws Exception {
        // With the DISABLED cast strategy, no sessionBridge is registered on the page.
        assertNull(open(new ValsaFenConfig.Builder().castStrategy(CastStrategy.DISABLED).build()));
        view.onDestroy();

        // A manifest that names no cast options provider: no cast context can be had.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
        // Without a cast context the bridge is null as well, yet play still reaches the page, so
        // the player runs without cast.
        assertNull(open(new ValsaFenConfig.Builder().build()));
        view.getPlayer().play();
        assertEquals("player.play();", last());
    }
}
