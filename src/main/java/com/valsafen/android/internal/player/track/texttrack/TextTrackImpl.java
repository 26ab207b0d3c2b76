/*
 * Mirrors a page text track. The constructor reads the fixed type and in-band dispatch type once,
 * then calls update, which the text track list also calls on every change event, to refresh ready
 * state, mode, cues and active cues. Cues are matched by uid, so a known cue keeps its instance. A
 * new cue gets enter and exit processors that add it to or remove it from the active cues between
 * updates. The getters hand out copied lists, so callers see a snapshot.
 */
package com.valsafen.android.internal.player.track.texttrack;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.track.texttrack.texttrackcue.EnterEvent;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.ExitEvent;
import com.valsafen.android.api.event.track.texttrack.texttrackcue.TextTrackCueEventTypes;
import com.valsafen.android.api.player.track.texttrack.TextTrack;
import com.valsafen.android.api.player.track.texttrack.TextTrackMode;
import com.valsafen.android.api.player.track.texttrack.TextTrackReadyState;
import com.valsafen.android.api.player.track.texttrack.TextTrackType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.player.track.TrackImpl;
import com.valsafen.android.internal.player.track.TrackListImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueListImpl;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Native mirror of a text track of the page. Its state comes from the track's data (see
 * {@link #update}); the active cues also follow the cues' enter and exit events.
 */
public class TextTrackImpl extends TrackImpl implements TextTrack {

    /**
     * Read once in the constructor. update does not refresh it.
     */
    private final TextTrackType type;
    private final String inBandMetadataTrackDispatchType;
    private TextTrackReadyState readyState;
    private TextTrackMode mode;
    // Keyed by the cue's uid, in the page's order.
    private final Map<Integer, TextTrackCueImpl> cues = new LinkedHashMap<>();
    /**
     * Changed in two ways: update rebuilds it from the page's list, and the cue enter and exit
     * processors edit it between updates.
     */
    private final List<TextTrackCueImpl> activeCues = new ArrayList<>();

    public TextTrackImpl(String jsRef, JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher, ExceptionPrintingJSONObject data) {
        super(jsRef, javaScript, playerEventDispatcher, data);
        type = TextTrackType.from(data.getString("type"));
        inBandMetadataTrackDispatchType = data.getString("inBandMetadataTrackDispatchType");
        // Must come after the final fields are set, because update also builds the cues.
        update(data);
    }

    /**
     * Takes over the page track's ready state, mode, cues and active cues ("activeCues", the uids
     * of active cues). A cue already known keeps its instance, and with it its listeners.
     */
    public void update(ExceptionPrintingJSONObject data) {
        readyState = TextTrackReadyState.from(data.getInt("readyState"));
        mode = TextTrackMode.from(data.getString("mode"));

        Map<Integer, TextTrackCueImpl> pageCues = new LinkedHashMap<>();
        ExceptionPrintingJSONArray cueArray = new ExceptionPrintingJSONArray(data.getJSONArray("cues"));
        for (int i = 0; i < cueArray.length(); i++) {
            ExceptionPrintingJSONObject cueData = new ExceptionPrintingJSONObject(cueArray.getJSONObject(i));
            // Looks up the old map, which is still intact at this point. For example, if the known
            // cues are 1 and 2 and the page sends 2 and 3, cue 2 is reused, cue 3 is created and
            // cue 1 is dropped, giving the order 2, 3.
            TextTrackCueImpl cue = cues.get(cueData.getInt("uid"));
            pageCues.put(cueData.getInt("uid"), cue != null ? cue : createCue(cueData));
        }
        // The map is final, so it is cleared and refilled rather than replaced. Building pageCues
        // first lets the lookups above still see the old cues.
        cues.clear();
        cues.putAll(pageCues);

        activeCues.clear();
        ExceptionPrintingJSONArray activeArray = new ExceptionPrintingJSONArray(data.getJSONArray("activeCues"));
        for (int i = 0; i < activeArray.length(); i++) {
            // Active cues are looked up among the cues just refreshed. A uid that names no cue of
            // the track is skipped.
            TextTrackCueImpl cue = cues.get(new ExceptionPrintingJSONObject(activeArray.getJSONObject(i)).getInt("uid"));
            if (cue != null) {
                activeCues.add(cue);
            }
        }
    }

    private TextTrackCueImpl createCue(ExceptionPrintingJSONObject cueData) {
        // The cue's page expression searches the track's cues by uid, so it finds the cue wherever
        // the page keeps it in the array.
        final TextTrackCueImpl cue = new TextTrackCueImpl(TrackListImpl.findByUid(jsRef + ".cues", cueData.getInt("uid")), playerEventDispatcher, cueData);
        playerEventDispatcher.addEventProcessor(cue, TextTrackCueEventTypes.ENTER, new EventProcessor<EnterEvent>() {
            @Override
            public void handle(EnterEvent event, ExceptionPrintingJSONObject data) {
                // The check keeps an enter event from listing a cue twice, for example when the
                // last update already marked it active.
                if (!activeCues.contains(cue)) {
                    activeCues.add(cue);
                }
            }
        });
        playerEventDispatcher.addEventProcessor(cue, TextTrackCueEventTypes.EXIT, new EventProcessor<ExitEvent>() {
            @Override
            public void handle(ExitEvent event, ExceptionPrintingJSONObject data) {
                // Removing a cue that is not active does nothing.
                activeCues.remove(cue);
            }
        });
        return cue;
    }

    @Override
    public TextTrackReadyState getReadyState() {
        return readyState;
    }

    @Override
    public TextTrackMode getMode() {
        return mode;
    }

    /**
     * Sets the mode here and on the page; the page's change event confirms it.
     */
    @Override
    public void setMode(TextTrackMode mode) {
        this.mode = mode;
        // The mode string goes through JSON serialization, so it reaches the script as a quoted
        // string literal.
        javaScript.execute(jsRef + ".mode = " + ValsaFenSerializer.toJson(mode.getMode()) + ";");
    }

    @Override
    public TextTrackCueList getCues() {
        // Copied so later updates do not change a list a caller already holds.
        return new TextTrackCueListImpl(new ArrayList<TextTrackCue>(cues.values()));
    }

    @Override
    public TextTrackCueList getActiveCues() {
        return new TextTrackCueListImpl(new ArrayList<TextTrackCue>(activeCues));
    }

    @Override
    public String getInBandMetadataTrackDispatchType() {
        return inBandMetadataTrackDispatchType;
    }

    @Override
    public TextTrackType getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "TextTrackImpl{" +
                "uid=" + uid +
                ", id='" + id + '\'' +
                ", kind='" + kind + '\'' +
                ", label='" + label + '\'' +
                ", language='" + language + '\'' +
                ", type=" + type +
                ", readyState=" + readyState +
                ", mode=" + mode +
                '}';
    }
}
