/*
 * Drives the player API end to end under Robolectric, with the view's WebView shadow playing the
 * page. open builds a view and reports its page as loaded through the WebView client's
 * onPageFinished. The tests then check the scripts the player evaluates and how it reads the
 * page's replies and events. answer feeds a JSON result to the callback of the last evaluated
 * script. pageEvent hands JSON to the event dispatcher registered on the page, then idles the main
 * looper so anything posted has run before the asserts.
 */
package com.valsafen.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.player.DestroyEvent;
import com.valsafen.android.api.event.player.PlayerEventTypes;
import com.valsafen.android.api.event.player.TimeUpdateEvent;
import com.valsafen.android.api.event.player.VolumeChangeEvent;
import com.valsafen.android.api.metrics.Metrics;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.PreloadType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.player.track.texttrack.TextTrackKind;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.SourceType;
import com.valsafen.android.api.source.TextTrackDescription;
import com.valsafen.android.api.source.TypedSource;
import com.valsafen.android.api.source.addescription.GoogleImaAdDescription;
import com.valsafen.android.api.source.analytics.MoatOptions;
import com.valsafen.android.api.source.drm.preintegration.DRMTodayConfiguration;
import com.valsafen.android.api.source.metadata.ChromecastMetadataDescription;
import com.valsafen.android.api.source.metadata.ChromecastMetadataType;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.api.ui.UIConfiguration;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private ValsaFenView view;
    private WebView webView;
    private ShadowWebView page;

    /**
     * The WebView is the view's first child. Calling onPageFinished marks the page as loaded, so
     * later scripts are evaluated at once and getLastEvaluatedJavascript shows each one;
     * scriptsWaitForThePageToLoad covers the case before loading.
     */
    private Player open(ValsaFenConfig config) {
        view = new ValsaFenView(RuntimeEnvironment.getApplication(), config);
        webView = (WebView) view.getChildAt(0);
        page = shadowOf(webView);
        page.getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        return view.getPlayer();
    }

    private Player open() {
        return open(new ValsaFenConfig.Builder().build());
    }

    private static void idle() {
        // Robolectric's main looper runs posted tasks only when idled, which includes work
        // JavaScript.runOnMainThread posts from other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page forwards a player event. */
    private void pageEvent(String type, String json) {
        ((DefaultPlayerEventDispatcher) page.getJavascriptInterface("valsafenEventDispatcher")).dispatch("player", type, json);
        // Idling after the dispatch runs anything it posted, so listeners and cached getters are
        // current when the test checks them.
        idle();
    }

    /** The page answers the last script with a value. */
    private void answer(String json) {
        // The reply goes to whichever script was evaluated last, so a test must answer right after
        // the command it means, before another script is sent.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(json);
    }

    /**
     * Counts handleResult calls, so a test can check that the callback fires once per answered
     * command and not before the answer.
     */
    private static class Done implements DoneCallback {
        int calls;

        @Override
        public void handleResult() {
            calls++;
        }
    }

    /**
     * Keeps only the latest result and overwrites the previous one, so one instance can serve
     * several requests in a row.
     */
    private static class Result<T> implements RequestCallback<T> {
        T value;

        @Override
        public void handleResult(T result) {
            value = result;
        }
    }

    @Test
    public void everyConfigSettingReachesThePage() throws Exception {
        // Every builder option is set, so the loaded HTML and the config JSON embedded in it can
        // be checked for each one.
        open(new ValsaFenConfig.Builder()
                .chromeless(true).defaultCss(false).cssPaths("a.css").jsPathsPre("pre.js").jsPaths("post.js")
                .googleIma(true).analytics(new MoatOptions.Builder("ns", "partner").build())
                .ads(new AdsConfiguration()).ui(new UIConfiguration()).castStrategy(CastStrategy.DISABLED)
                .liveOffset(10).multiSession(true).build());
        // The page's HTML is whatever the view last passed to loadDataWithBaseURL.
        String html = page.getLastLoadDataWithBaseURL().data;

        // defaultCss(false) drops the built-in ui.css, while the custom stylesheet is still
        // linked.
        assertFalse(html.contains("ui.css"));
        assertTrue(html.contains("href=\"a.css\""));
        // Script order must be: pre scripts, then ima3.js (present because googleIma is true),
        // then valsafen.js, then post scripts; comparing indexOf positions checks this.
        assertTrue(html.indexOf("pre.js") < html.indexOf("ima3.js"));
        assertTrue(html.indexOf("ima3.js") < html.indexOf("valsafen.js"));
        assertTrue(html.indexOf("valsafen.js") < html.indexOf("post.js"));
        // The config object is cut out from its first key, chromeless, up to the closing
        // ");</script>", so this relies on chromeless being written first and the object being the
        // last argument.
        String json = html.substring(html.indexOf("{\"chromeless\""), html.indexOf(");</script>"));
        JSONObject config = new JSONObject(json);
        assertTrue(config.getBoolean("chromeless"));
        assertTrue(config.getBoolean("googleIma"));
        assertTrue(config.getBoolean("multiSession"));
        // The int 10 given to liveOffset comes back as a JSON number and is compared as a double
        // with zero tolerance.
        assertEquals(10, config.getDouble("liveOffset"), 0);
        assertEquals("disabled", config.getJSONObject("cast").getString("strategy"));
        assertEquals("moat", config.getJSONArray("analytics").getJSONObject(0).getString("integration"));
        assertEquals("partner", config.getJSONArray("analytics").getJSONObject(0).getString("partnerCode"));
        assertTrue(config.has("ui") && config.has("ads"));

        // A second view with default settings replaces page: default CSS is linked, cast strategy
        // is manual, and there is no ima3.js.
        open();
        html = page.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("href=\"ui.css\""));
        assertTrue(html.contains("\"cast\":{\"strategy\":\"manual\"}"));
        assertFalse(html.contains("ima3.js"));
    }

    @Test
    public void aSourceDescriptionReachesThePageAsJson() throws Exception {
        Player player = open();
        // One source with every kind of description attached, so each field's JSON name and value
        // can be checked.
        SourceDescription source = SourceDescription.Builder.sourceDescription(
                        TypedSource.Builder.typedSource("https://example.org/live.m3u8").type(SourceType.HLS).liveOffset(3.0)
                                .setExperimentalRenderingEnabled(true)
                                .drm(DRMTodayConfiguration.Builder.drmToday("https://example.org/license").merchant("shop").build())
                                .build())
                .textTracks(new TextTrackDescription("https://example.org/en.vtt", true, TextTrackKind.SUBTITLES, "en", "English"))
                .ads(new GoogleImaAdDescription("https://example.org/vast.xml", "10"))
                .analytics(new MoatOptions.Builder("ns", "partner").build())
                .metadata(ChromecastMetadataDescription.Builder.chromecastMetadata().title("Sintel").images("https://example.org/i.png")
                        .type(ChromecastMetadataType.MOVIE).build())
                .poster("https://example.org/poster.png")
                .build();
        Done done = new Done();
        player.setSource(source, done);

        // setSource sends an assignment; removing the "player.source = " prefix and the final ';'
        // leaves the source's JSON.
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script.startsWith("player.source = "));
        JSONObject json = new JSONObject(script.substring("player.source = ".length(), script.length() - 1));
        JSONObject typed = json.getJSONArray("sources").getJSONObject(0);
        assertEquals("hls", typed.getString("type"));
        assertEquals(3.0, typed.getDouble("liveOffset"), 0);
        assertTrue(typed.getBoolean("experimentalRendering"));
        assertEquals("drmtoday", typed.getJSONObject("drm").getString("integration"));
        assertEquals("shop", typed.getJSONObject("drm").getString("merchant"));
        // The license URL given to the DRM builder ends up under
        // drm.widevine.licenseAcquisitionURL.
        assertEquals("https://example.org/license", typed.getJSONObject("drm").getJSONObject("widevine").getString("licenseAcquisitionURL"));
        JSONObject track = json.getJSONArray("textTracks").getJSONObject(0);
        assertTrue(track.getBoolean("default"));
        assertEquals("subtitles", track.getString("kind"));
        assertEquals("google-ima", json.getJSONArray("ads").getJSONObject(0).getString("integration"));
        assertEquals("https://example.org/vast.xml", json.getJSONArray("ads").getJSONObject(0).getString("sources"));
        assertEquals("moat", json.getJSONArray("analytics").getJSONObject(0).getString("integration"));
        assertEquals("Sintel", json.getJSONObject("metadata").getString("title"));
        assertEquals("movie", json.getJSONObject("metadata").getString("type"));
        // Image URLs are written as objects with a src key, not as plain strings.
        assertEquals("https://example.org/i.png", json.getJSONObject("metadata").getJSONArray("images").getJSONObject(0).getString("src"));
        assertEquals("https://example.org/poster.png", json.getString("poster"));
        // getSource returns the very object that was set, already before the page answers.
        assertSame(source, player.getSource());
        // The done callback waits for the page's reply: no call before answer, exactly one after.
        assertEquals(0, done.calls);
        answer("null");
        assertEquals(1, done.calls);

        player.setSrc("https://example.org/vod.mpd");
        // setSrc writes the URL as a quoted string literal.
        assertEquals("player.src = \"https://example.org/vod.mpd\";", page.getLastEvaluatedJavascript());
        assertEquals("https://example.org/vod.mpd", player.getSrc());
    }

    @Test
    public void playbackCommandsRunOnThePageThenCallBack() {
        Player player = open();
        Done done = new Done();
        // expected[i] pairs with commands[i]. Each command must send exactly that script, and
        // answering it adds one done call, so after step i done.calls is i + 1.
        String[][] expected = {
                {"player.play();"}, {"player.pause();"}, {"player.stop();"}, {"player.currentTime = 42.5;"},
                {"player.autoplay = true;"}, {"player.muted = true;"}, {"player.volume = 0.5;"},
                {"player.playbackRate = 2.0;"}, {"player.preload = \"metadata\";"},
                {"player.currentProgramDateTime = new Date(1000);"}};
        Runnable[] commands = {
                () -> player.play(done), () -> player.pause(done), () -> player.stop(done), () -> player.setCurrentTime(42.5, done),
                () -> player.setAutoplay(true, done), () -> player.setMuted(true, done), () -> player.setVolume(0.5, done),
                () -> player.setPlaybackRate(2, done), () -> player.setPreload(PreloadType.METADATA, done),
                () -> player.setCurrentProgramDateTime(new Date(1000), done)};
        for (int i = 0; i < commands.length; i++) {
            commands[i].run();
            assertEquals(expected[i][0], page.getLastEvaluatedJavascript());
            answer("null");
            assertEquals(i + 1, done.calls);
        }
        // The setters also keep values on the Java side, so isAutoplay and getPreload answer
        // without asking the page.
        assertTrue(player.isAutoplay());
        assertEquals(PreloadType.METADATA, player.getPreload());

        // The overload without a callback sends the same script, and answering it must not throw
        // even though there is no callback.
        player.play();
        answer("null");
        assertEquals("player.play();", page.getLastEvaluatedJavascript());
    }

    @Test
    public void gettersFollowThePlayersEvents() {
        Player player = open();
        // Before any event, the player reads as paused with a NaN duration.
        assertTrue(player.isPaused());
        assertTrue(Double.isNaN(player.getDuration()));

        // Each event updates a cached getter: play clears paused, durationchange sets duration,
        // readyState 4 maps to HAVE_ENOUGH_DATA, volumechange sets volume and muted, ratechange
        // sets rate, and seeking sets seeking.
        pageEvent("play", "{}");
        pageEvent("durationchange", "{\"duration\": 888}");
        pageEvent("readystatechange", "{\"readyState\": 4}");
        pageEvent("volumechange", "{\"volume\": 0.25, \"muted\": true}");
        pageEvent("ratechange", "{\"playbackRate\": 1.5}");
        pageEvent("seeking", "{}");
        assertFalse(player.isPaused());
        assertTrue(player.isSeeking());
        assertEquals(888, player.getDuration(), 0);
        assertEquals(ReadyState.HAVE_ENOUGH_DATA, player.getReadyState());
        assertEquals(0.25, player.getVolume(), 0);
        assertTrue(player.isMuted());
        assertEquals(1.5, player.getPlaybackRate(), 0);

        pageEvent("seeked", "{}");
        pageEvent("ended", "{}");
        pageEvent("pause", "{}");
        // The error string from the event is kept until a sourcechange.
        pageEvent("error", "{\"error\": \"network\"}");
        assertFalse(player.isSeeking());
        assertTrue(player.isEnded());
        assertTrue(player.isPaused());
        assertEquals("network", player.getError());

        // sourcechange resets error to null and ended to false.
        pageEvent("sourcechange", "{}");
        assertNull(player.getError());
        assertFalse(player.isEnded());
    }

    @Test
    public void requestsHandBackThePagesValues() {
        Player player = open();
        Result<Double> time = new Result<>();
        player.requestCurrentTime(time);
        // A request sends a bare expression without a semicolon, and the JSON reply is parsed, so
        // "12.5" becomes 12.5.
        assertEquals("player.currentTime", page.getLastEvaluatedJavascript());
        answer("12.5");
        assertEquals(12.5, time.value, 0);

        Result<Date> date = new Result<>();
        player.requestCurrentProgramDateTime(date);
        // A program date time arrives as epoch milliseconds; a JSON null reply gives a null Date
        // rather than an exception.
        answer("1500000000000");
        assertEquals(new Date(1500000000000L), date.value);
        player.requestCurrentProgramDateTime(date);
        answer("null");
        assertNull(date.value);

        Result<Metrics> metrics = new Result<>();
        player.requestMetrics(metrics);
        // Metrics are read from the reply's JSON object, so droppedVideoFrames 7 comes back as a
        // Long.
        answer("{\"droppedVideoFrames\": 7}");
        assertEquals(Long.valueOf(7), metrics.value.getDroppedVideoFrames());

        Result<TimeRanges> ranges = new Result<>();
        player.requestBuffered(ranges);
        // Time ranges are fetched by a script that ends in a call on the property. The reply is an
        // array of [start, end] pairs, so [[0, 10.5], [20, 30]] gives two ranges, with end(0) 10.5
        // and start(1) 20.
        assertTrue(page.getLastEvaluatedJavascript().endsWith("(player.buffered)"));
        answer("[[0, 10.5], [20, 30]]");
        assertEquals(2, ranges.value.length());
        assertEquals(10.5, ranges.value.getEnd(0), 0);
        assertEquals(20, ranges.value.getStart(1), 0);
        player.requestPlayed(ranges);
        assertTrue(page.getLastEvaluatedJavascript().endsWith("(player.played)"));
        // An empty array gives zero ranges, not null.
        answer("[]");
        assertEquals(0, ranges.value.length());
        player.requestSeekable(ranges);
        assertTrue(page.getLastEvaluatedJavascript().endsWith("(player.seekable)"));

        Result<Integer> size = new Result<>();
        player.requestVideoWidth(size);
        answer("1920");
        assertEquals(Integer.valueOf(1920), size.value);
        // The same Result is reused, so a reply that is a string rather than a number replaces
        // 1920 with null.
        player.requestVideoHeight(size);
        assertEquals("player.videoHeight", page.getLastEvaluatedJavascript());
        answer("\"not a number\"");
        assertNull(size.value);
    }

    @Test
    public void listenersReceiveTypedEventsUntilRemoved() {
        Player player = open();
        List<TimeUpdateEvent> updates = new ArrayList<>();
        // The listener instance is kept so that removeEventListener can be given the same object
        // later.
        EventListener<TimeUpdateEvent> listener = updates::add;
        player.addEventListener(PlayerEventTypes.TIMEUPDATE, listener);
        // Adding a listener also subscribes on the page, through player.addEventListener with the
        // event's name.
        assertTrue(page.getLastEvaluatedJavascript().startsWith("player.addEventListener('timeupdate', "));
        List<VolumeChangeEvent> volumes = new ArrayList<>();
        player.addEventListener(PlayerEventTypes.VOLUMECHANGE, volumes::add);

        // An event date may be epoch milliseconds or a UTC ISO string, as DateUtil reads them. For
        // 2020-01-02T03:04:05.000Z: 1577836800 s (2020-01-01) + 86400 + 11045 = 1577934245, that
        // is 1577934245000 ms.
        pageEvent("timeupdate", "{\"date\": 1000, \"currentTime\": 3.5, \"currentProgramDateTime\": \"2020-01-02T03:04:05.000Z\"}");
        pageEvent("volumechange", "{\"date\": \"2020-01-02T03:04:05.000Z\", \"volume\": 0.5}");
        // Each listener hears only its own type, so the volumechange event does not reach the
        // timeupdate list.
        assertEquals(1, updates.size());
        assertSame(PlayerEventTypes.TIMEUPDATE, updates.get(0).getType());
        assertEquals(3.5, updates.get(0).getCurrentTime(), 0);
        assertEquals(new Date(1000), updates.get(0).getDate());
        assertEquals(1577934245000L, updates.get(0).getCurrentProgramDateTime().getTime());
        assertEquals(0.5, volumes.get(0).getVolume(), 0);
        assertEquals(1577934245000L, volumes.get(0).getDate().getTime());

        player.removeEventListener(PlayerEventTypes.TIMEUPDATE, listener);
        // After removal, further timeupdates are not delivered; an unknown type and a body that is
        // not JSON are dropped without throwing, so the count stays 1.
        pageEvent("timeupdate", "{\"currentTime\": 4}");
        pageEvent("no-such-type", "{}");
        pageEvent("timeupdate", "not json");
        assertEquals(1, updates.size());
    }

    @Test
    public void scriptsWaitForThePageToLoad() {
        // The view is built without onPageFinished, so the page counts as not yet loaded.
        view = new ValsaFenView(RuntimeEnvironment.getApplication(), new ValsaFenConfig.Builder().build());
        webView = (WebView) view.getChildAt(0);
        page = shadowOf(webView);
        // play is queued and not evaluated; it reaches the WebView only once the page finishes
        // loading.
        view.getPlayer().play();
        assertNull(page.getLastEvaluatedJavascript());
        page.getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        assertEquals("player.play();", page.getLastEvaluatedJavascript());
    }

    @Test
    public void destroyFiresDestroyThenTheViewRefusesUse() {
        Player player = open();
        List<DestroyEvent> destroyed = new ArrayList<>();
        player.addEventListener(PlayerEventTypes.DESTROY, destroyed::add);
        // onDestroy delivers DESTROY to listeners without any idle and destroys the WebView; after
        // that, getPlayer throws ValsaFenDestroyedException.
        view.onDestroy();
        assertEquals(1, destroyed.size());
        assertTrue(page.wasDestroyCalled());
        try {
            view.getPlayer();
            fail();
        } catch (ValsaFenDestroyedException expected) {
            // the view is gone
        }
    }
}
