/*
 * Exercises the player's Java mirrors of the page's tracks, cues and qualities. A ValsaFenView is
 * built and its page marked finished; the DefaultPlayerEventDispatcher's JavaScript interface then
 * receives the events the page would send. Each event carries a JavaScript reference, an event
 * type and a JSON body, and the main looper is idled so its effects land before the assertions.
 * Changes made from the Java side are checked as the scripts they evaluate on the WebView,
 * addressed through each mirror's JavaScript reference. Events delivered to listeners collect in
 * one list.
 */
package com.valsafen.android.internal.player.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.AudioTrackEventTypes;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.EnterEvent;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.Player;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.event.InternalEventDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the page's part: its track lists' add, remove and change events, its tracks' and cues'
 * events, all through the dispatcher's JS interface; and reads the scripts sent to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {

    /**
     * The track body lacks its final closing brace, so callers can add fields such as activeCues
     * before closing it and the event with "}}". readyState 2 maps to LOADED, and its one cue has
     * uid 7. It holds exactly one "]", which the cue test replaces.
     */
    private static final String TEXT_TRACK = "{'uid':1,'id':'en','kind':'subtitles','label':'English','language':'en',"
            + "'type':'webvtt','readyState':2,'mode':'disabled','cues':[{'uid':7,'id':'a','startTime':1,'endTime':2,'content':'Hi'}]";

    private WebView webView;
    private DefaultPlayerEventDispatcher dispatcher;
    private Player player;
    private final List<Event> events = new ArrayList<>();
    /**
     * Every event delivered to record is appended in order, so tests assert on events by index.
     */
    private final EventListener<Event> record = new EventListener<Event>() {
        @Override
        public void handleEvent(Event event) {
            events.add(event);
        }
    };

    @Before
    public void loadPage() {
        ValsaFenView view = new ValsaFenView(RuntimeEnvironment.getApplication(), new ValsaFenConfig.Builder().build());
        player = view.getPlayer();
        webView = (WebView) view.getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ValsaFenView.BASE_URL);
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatcher's interface is read only after the page is reported finished with the
        // base URL and the looper has run.
        dispatcher = (DefaultPlayerEventDispatcher) shadowOf(webView).getJavascriptInterface(DefaultPlayerEventDispatcher.JS_INTERFACE_NAME);
    }

    /** The page sends an event; single quotes stand for double ones. */
    private void page(String jsRef, String type, String json) {
        // Single quotes become double quotes, so a body here cannot hold a literal apostrophe.
        // Idling afterwards runs the work the dispatch posted to the main thread.
        dispatcher.dispatch(jsRef, type, json.replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /**
     * Each mirror's JavaScript reference serves both as the target of page events and as the
     * prefix of the scripts the mirror sends.
     */
    private static String jsRef(Object mirror) {
        return ((InternalEventDispatcher) mirror).getJsRef();
    }

    @Test
    public void textTrackAddedByThePageIsListedAndFollowsItsMode() {
        // The page only sends the added track's data when asked for the add processor.
        assertEquals(TrackListEvent.JS_ADD_TRACK_PROCESSOR_FUNC, ((com.valsafen.android.internal.event.EventTypeImpl) TextTrackListEventTypes.ADDTRACK).getProcessor());
        player.getTextTracks().addEventListener(TextTrackListEventTypes.ADDTRACK, record);
        player.getTextTracks().addEventListener(TextTrackListEventTypes.TRACKLISTCHANGE, record);
        player.getTextTracks().addEventListener(TextTrackListEventTypes.REMOVETRACK, record);

        // An addtrack on the text track list builds the mirror from the JSON; getItem and the
        // iterator return the same instance.
        page("player.textTracks", "addtrack", "{'track':" + TEXT_TRACK + "}}");
        TextTrack track = player.getTextTracks().getItem(0);
        assertEquals(Arrays.asList(1, "en", "subtitles", "English", "en", TextTrackType.WEBVTT, TextTrackReadyState.LOADED, TextTrackMode.DISABLED),
                Arrays.asList(track.getUid(), track.getId(), track.getKind(), track.getLabel(), track.getLanguage(), track.getType(), track.getReadyState(), track.getMode()));
        assertSame(track, player.getTextTracks().iterator().next());

        // Setting the mode from Java only sends an assignment script. The mode then follows the
        // page's change event, hidden here, on the same instance matched by uid.
        track.setMode(TextTrackMode.SHOWING);
        assertEquals(jsRef(track) + ".mode = \"showing\";", lastScript());
        page("player.textTracks", "change", "{'track':" + TEXT_TRACK.replace("disabled", "hidden") + "}}");
        assertEquals(TextTrackMode.HIDDEN, track.getMode());

        // Removal needs only the uid. All three listeners see the one track instance, and the
        // change arrives as TRACKLISTCHANGE.
        page("player.textTracks", "removetrack", "{'track':{'uid':1}}");
        assertEquals(0, player.getTextTracks().length());
        assertEquals(3, events.size());
        for (Event event : events) {
            assertSame(track, ((TrackListEvent) event).getTrack());
        }
        assertEquals(Arrays.asList(TextTrackListEventTypes.ADDTRACK, TextTrackListEventTypes.TRACKLISTCHANGE, TextTrackListEventTypes.REMOVETRACK),
                Arrays.asList(events.get(0).getType(), events.get(1).getType(), events.get(2).getType()));
    }

    @Test
    public void cuesAndActiveCuesFollowThePageAndCueEventsReachListeners() {
        page("player.textTracks", "addtrack", "{'track':" + TEXT_TRACK + ",'activeCues':[]}}");
        TextTrack track = player.getTextTracks().getItem(0);
        TextTrackCue cue = track.getCues().getItem(0);
        // Times sent as the integers 1 and 2 read back as the doubles 1.0 and 2.0.
        assertEquals(Arrays.<Object>asList("a", 1.0, 2.0, "Hi"), Arrays.<Object>asList(cue.getId(), cue.getStartTime(), cue.getEndTime(), cue.getContent()));
        cue.addEventListener(TextTrackCueEventTypes.ENTER, record);
        cue.addEventListener(TextTrackCueEventTypes.EXIT, record);

        // Enter and exit go to the cue's own reference; they add the cue to the track's active
        // cues and remove it again, and they also reach the cue's listeners.
        page(jsRef(cue), "enter", "{}");
        assertSame(cue, track.getActiveCues().getItem(0));
        page(jsRef(cue), "exit", "{}");
        assertEquals(0, track.getActiveCues().length());
        assertEquals(Arrays.asList(TextTrackCueEventTypes.ENTER, TextTrackCueEventTypes.EXIT), Arrays.asList(events.get(0).getType(), events.get(1).getType()));
        assertSame(cue, ((EnterEvent) events.get(0)).getCue());

        // A cue the page adds joins the list; a known cue keeps its instance.
        page("player.textTracks", "change", "{'track':" + TEXT_TRACK.replace("]", ",{'uid':8,'content':'Yo'}],'activeCues':[{'uid':8}]") + "}}");
        // The replace turns the one "]" into a second cue with uid 8 plus an activeCues entry
        // naming uid 8. Cue 7 keeps index 0 and its instance, and the active entry resolves to the
        // new cue's instance.
        assertSame(cue, track.getCues().getItem(0));
        assertEquals("Yo", track.getCues().getItem(1).getContent());
        assertSame(track.getCues().getItem(1), track.getActiveCues().getItem(0));
    }

    /**
     * Three qualities: id 1 at bandwidth 500 and width 640, id 2 at 900 and 1280, and id 3 with
     * only an id. extra is spliced into the track object before its closing braces.
     */
    private static String mediaTrack(int uid, String extra) {
        return "{'track':{'uid':" + uid + ",'id':'v" + uid + "','kind':'main','label':'Video','language':'und','enabled':true,"
                + "'qualities':[{'id':1,'bandwidth':500,'width':640},{'id':2,'bandwidth':900,'width':1280},{'id':3}]" + extra + "}}";
    }

    @Test
    public void mediaTracksListInPageOrderAndSendTheirChoicesToThePage() {
        // The target entry {'x':3} has no id and is dropped, so the targets are qualities 1 and 3;
        // activeQuality id 2 resolves to the second quality.
        page("player.videoTracks", "addtrack", mediaTrack(1, ",'activeQuality':{'id':2},'targetQualities':[{'id':1},{'x':3},{'id':3}]"));
        page("player.videoTracks", "addtrack", mediaTrack(2, ""));
        Iterator<MediaTrack<VideoQuality>> tracks = player.getVideoTracks().iterator();
        MediaTrack<VideoQuality> track = tracks.next();
        // The iterator yields tracks in the order the page added them.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(track.getUid(), tracks.next().getUid()));
        assertSame(track, player.getVideoTracks().getItem(0));

        VideoQuality q1 = track.getQualities().getItem(0);
        VideoQuality q2 = track.getQualities().getItem(1);
        // Width reads back as an int and bandwidth as a long.
        assertEquals(Arrays.asList(640, 900L), Arrays.asList(q1.getWidth(), q2.getBandwidth()));
        assertSame(q2, track.getActiveQuality());
        assertEquals(Arrays.asList(q1, track.getQualities().getItem(2)), listOf(track.getTargetQualities()));

        track.setEnabled(false);
        assertEquals(jsRef(track) + ".enabled = false;", lastScript());
        // The script filters the page's qualities by the ids in the given order, [2,1]. The first
        // of the list, q2, is what getTargetQuality returns.
        track.setTargetQualities(Arrays.asList(q2, q1));
        assertEquals(jsRef(track) + ".targetQuality = Array.prototype.filter.call(" + jsRef(track)
                + ".qualities, function (quality) { return [2,1].indexOf(quality.id) >= 0; });", lastScript());
        assertSame(q2, track.getTargetQuality());

        // Another track's quality is refused, even with an id of this track.
        try {
            // Track 2's first quality has id 1, the same as q1, yet it is rejected by instance and
            // the targets set above stay unchanged.
            track.setTargetQuality(player.getVideoTracks().getItem(1).getQualities().getItem(0));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(Arrays.asList(q2, q1), listOf(track.getTargetQualities()));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void audioQualityEventsCarryTheTracksQualitiesMatchedById() {
        page("player.audioTracks", "addtrack", mediaTrack(4, ""));
        MediaTrack<AudioQuality> track = player.getAudioTracks().getItem(0);
        // With no activeQuality in the JSON, the active quality is null.
        assertNull(track.getActiveQuality());
        track.addEventListener(AudioTrackEventTypes.TARGETQUALITYCHANGEDEVENT, record);
        track.addEventListener(AudioTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT, record);
        // A snapshot in page order: indexes 0 to 2 hold ids 1 to 3.
        List<AudioQuality> qualities = listOf(track.getQualities());

        // The entry without an id is skipped; the others keep the page's order.
        page(jsRef(track), "targetqualitychanged", "{'qualities':[{'id':3},{'bandwidth':1},{'id':1}]}");
        // The event's list is qualities 2 and 0, getQuality is the first of them, and the track's
        // own targets are updated to match.
        AbstractTargetQualityChangedEvent<AudioQuality> target = (AbstractTargetQualityChangedEvent<AudioQuality>) events.get(0);
        assertEquals(Arrays.asList(qualities.get(2), qualities.get(0)), listOf(target.getQualities()));
        assertSame(qualities.get(2), target.getQuality());
        assertEquals(listOf(target.getQualities()), listOf(track.getTargetQualities()));

        // Id 2 resolves to the track's second quality, both in the event and as the track's active
        // quality.
        page(jsRef(track), "activequalitychanged", "{'quality':{'id':2}}");
        assertSame(qualities.get(1), ((com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent) events.get(1)).getQuality());
        assertSame(qualities.get(1), track.getActiveQuality());
    }

    /**
     * Copies an Iterable into a list so it can be compared with assertEquals.
     */
    private static <T> List<T> listOf(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }
}
