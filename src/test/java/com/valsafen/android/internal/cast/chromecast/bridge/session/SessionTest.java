/*
 * Tests how Session ties its status to the bound cast session and reports to the page. It builds a
 * Session on a WebView with callback prefix "cb" and listener prefix "listeners", takes the
 * SessionBridge registered as "sessionBridge", and starts a cast session, so each test begins
 * connected. Assertions read the scripts evaluated on the WebView, which begin with those
 * prefixes.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.cast.chromecast.bridge.CastBridgeJsListenerHandler;
import com.valsafen.android.internal.util.JavaScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Session session;
    private SessionBridge bridge;
    private SessionManager manager;
    private ShadowWebView page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        page = shadowOf(webView);
        JavaScript javaScript = new JavaScript(webView);
        javaScript.onPageLoaded();
        // The two handler names are the prefixes of the scripts asserted below, such as
        // cb.error(...) and listeners.call(...).
        session = new Session(app, javaScript, new JavaScriptCallbackHandler(javaScript, "cb"),
                new CastBridgeJsListenerHandler(javaScript, "listeners"));
        bridge = (SessionBridge) page.getJavascriptInterface("sessionBridge");
        manager = CastContext.getSharedInstance(app).getSessionManager();
        // Starting a session and running the looper delivers the start to the Session, leaving it
        // CONNECTED with a media bridge.
        manager.startSession();
        idle();
    }

    @After
    public void tearDown() {
        session.onDestroy();
    }

    /**
     * Runs the main looper's queued tasks, which is how session manager events reach the Session
     * in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheEndOfTheBoundSessionKillsIt() {
        CastSession first = manager.getCurrentCastSession();
        // A second start replaces the current cast session, so first is no longer the bound one.
        manager.startSession();
        idle();
        CastSession second = manager.getCurrentCastSession();

        // A late end of the session it had before leaves the bound one alone.
        session.onSessionEnded(first, 0);
        assertEquals(SessionStatus.CONNECTED, session.getStatus());
        assertNotNull(session.getMediaSessionBridge());

        // Only the end of the bound session stops the Session and drops its media bridge.
        session.onSessionEnded(second, 0);
        assertEquals(SessionStatus.STOPPED, session.getStatus());
        assertFalse(session.isCasting());
        assertNull(session.getMediaSessionBridge());
    }

    @Test
    public void listenersHearOnlyARealStatusChange() {
        bridge.addCastListener(1);
        String before = page.getLastEvaluatedJavascript();
        AtomicBoolean done = new AtomicBoolean();

        // Setting the status it already has runs the callback at once and evaluates no script.
        session.setStatus(SessionStatus.CONNECTED, () -> done.set(true));
        assertTrue(done.get());
        assertEquals(before, page.getLastEvaluatedJavascript());

        done.set(false);
        // A real change notifies listener 1. The callback waits for the page's evaluation result,
        // supplied here by passing "null" to the captured value callback.
        session.setStatus(SessionStatus.DISCONNECTED, () -> done.set(true));
        assertEquals("listeners.call(1,true,\"disconnected\")", page.getLastEvaluatedJavascript());
        assertFalse(done.get());
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(done.get());
    }

    @Test
    public void illegalStateIsAnsweredAndStopsTheSessionOnlyForMedia() {
        // The receiver has gone, and the page sends before the Session hears of it.
        manager.endCurrentSession(true);

        // No idle follows the end, so the Session still counts as connected: a mute call is
        // answered with CAST_ILLEGAL_STATE but leaves the status CONNECTED.
        bridge.mute(true, 1);
        assertEquals("cb.error(1,\"CAST_ILLEGAL_STATE\",\"Not connected to the receiver\")", page.getLastEvaluatedJavascript());
        assertEquals(SessionStatus.CONNECTED, session.getStatus());

        // A media call gets the same error and also stops the session, dropping its media bridge.
        bridge.play(2);
        assertEquals("cb.error(2,\"CAST_ILLEGAL_STATE\",\"Not connected to the receiver\")", page.getLastEvaluatedJavascript());
        assertEquals(SessionStatus.STOPPED, session.getStatus());
        assertNull(session.getMediaSessionBridge());
    }
}
