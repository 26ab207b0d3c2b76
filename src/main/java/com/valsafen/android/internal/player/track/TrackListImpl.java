package com.valsafen.android.internal.player.track;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.texttrack.list.AddTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.RemoveTrackEvent;
import com.valsafen.android.api.event.track.texttrack.list.TextTrackListEventTypes;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;
import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Native mirror of one of the page player's track lists. The page's add and remove events carry
 * the track's data ("track"), from which the list builds its tracks; the tracks keep the order in
 * which they were added. Each track mirrors the page's track with its uid.
 */
public abstract class TrackListImpl<T extends Track> implements InternalEventDispatcher<TrackListEvent> {

    protected final JavaScript javaScript;
    protected final PlayerEventDispatcher playerEventDispatcher;
    protected final List<T> tracks = new ArrayList<>();
    private final String jsRef;

    protected TrackListImpl(String jsRef, JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher) {
        this.jsRef = jsRef;
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        addEventProcessors();
    }

    @SuppressWarnings("unchecked")
    private void addEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, TextTrackListEventTypes.ADDTRACK, new EventProcessor<AddTrackEvent>() {
            @Override
            public void handle(AddTrackEvent event, ExceptionPrintingJSONObject data) {
                // The event's track was found or built by this list, so it is a T.
                T track = (T) event.getTrack();
                if (!tracks.contains(track)) {
                    tracks.add(track);
                }
            }
        });
        playerEventDispatcher.addEventProcessor(this, TextTrackListEventTypes.REMOVETRACK, new EventProcessor<RemoveTrackEvent>() {
            @Override
            public void handle(RemoveTrackEvent event, ExceptionPrintingJSONObject data) {
                tracks.remove(event.getTrack());
            }
        });
    }

    /**
     * @return the page expression of the item of the array-like page object whose uid is given.
     */
    public static String findByUid(String arrayJsRef, int uid) {
        return "Array.prototype.find.call(" + arrayJsRef + ", function (item) { return item.uid === " + uid + "; })";
    }

    /**
     * Builds a track of this list from the page's track data.
     *
     * @param jsRef the page expression of the track.
     */
    protected abstract T createTrack(String jsRef, ExceptionPrintingJSONObject data);

    /**
     * @return the list's track with the uid of the data, or a new track built from the data.
     */
    @NonNull
    public T getMatchingTrack(ExceptionPrintingJSONObject data) {
        int uid = data.getInt("uid");
        for (T track : tracks) {
            if (track.getUid() == uid) {
                return track;
            }
        }
        return createTrack(findByUid(jsRef, uid), data);
    }

    public int length() {
        return tracks.size();
    }

    public T getItem(int index) {
        return tracks.get(index);
    }

    @Override
    public String getJsRef() {
        return jsRef;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <E extends TrackListEvent> void addEventListener(EventType<E> type, EventListener<? super E> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <E extends TrackListEvent> void removeEventListener(EventType<E> type, EventListener<? super E> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }
}
