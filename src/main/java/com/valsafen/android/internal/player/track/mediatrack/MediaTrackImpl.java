/*
 * Builds a native audio or video track from the page's track data and keeps its quality state in
 * step with the page. The constructor first turns each entry of "qualities" into a Q through the
 * given factory, then resolves the active and target qualities by id against that list, so the
 * list must be filled before either lookup. For audio tracks, two event processors later replace
 * the active quality and the target list from page events. Setters change the local field and then
 * run a script on the track's page expression; getters read only local state.
 */
package com.valsafen.android.internal.player.track.mediatrack;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.ActiveQualityChangedEvent;
import com.valsafen.android.api.event.track.mediatrack.audio.AudioTrackEventTypes;
import com.valsafen.android.api.player.track.mediatrack.MediaTrack;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.player.track.TrackImpl;
import com.valsafen.android.internal.player.track.mediatrack.quality.QualityFactory;
import com.valsafen.android.internal.player.track.mediatrack.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Native mirror of an audio or video track of the page, built from the track's data: its
 * qualities ("qualities"), and the active ("activeQuality") and target ("targetQualities")
 * qualities named by their ids. An audio track's active and target qualities follow its
 * {@link AudioTrackEventTypes} events.
 */
public class MediaTrackImpl<Q extends Quality> extends TrackImpl implements MediaTrack<Q> {

    /**
     * Only setEnabled changes this after construction.
     */
    private boolean enabled;
    /**
     * Filled once in the constructor and never changed after, so views handed out by getQualities
     * stay stable.
     */
    private final List<Q> qualities = new ArrayList<>();
    @Nullable
    private Q activeQuality;
    /**
     * Never changed in place, only replaced as a whole, so a view from getTargetQualities keeps
     * showing the list as it was when returned.
     */
    private List<Q> targetQualities;

    public MediaTrackImpl(String jsRef, JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher,
                          ExceptionPrintingJSONObject data, QualityFactory<Q> qualityFactory, boolean audio) {
        super(jsRef, javaScript, playerEventDispatcher, data);
        enabled = data.getBoolean("enabled");
        ExceptionPrintingJSONArray qualityArray = new ExceptionPrintingJSONArray(data.getJSONArray("qualities"));
        for (int i = 0; i < qualityArray.length(); i++) {
            qualities.add(qualityFactory.createQuality(new ExceptionPrintingJSONObject(qualityArray.getJSONObject(i))));
        }
        ExceptionPrintingJSONObject active = new ExceptionPrintingJSONObject(data.getJSONObject("activeQuality"));
        // An active quality object without an "id" leaves the track with no active quality, and an
        // id that matches none of the track's qualities also yields null through
        // getMatchingQuality.
        activeQuality = active.has("id") ? getMatchingQuality(active.getInt("id")) : null;
        // Runs after the qualities are built because it resolves ids against them. For example,
        // with qualities of ids 1, 2 and 3, target entries {id 3}, {id 7} and {} give a list
        // holding only quality 3.
        targetQualities = getMatchingQualities(data.getJSONArray("targetQualities"));
        if (audio) {
            addAudioEventProcessors();
        }
    }

    /**
     * @return the track's qualities whose ids the array's entries name, in the array's order;
     * entries without an id, or with one of no quality of the track, are left out.
     */
    private List<Q> getMatchingQualities(@Nullable JSONArray array) {
        ExceptionPrintingJSONArray entries = new ExceptionPrintingJSONArray(array);
        List<Q> matching = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            ExceptionPrintingJSONObject entry = new ExceptionPrintingJSONObject(entries.getJSONObject(i));
            // An entry with no "id" is skipped instead of being looked up.
            Q quality = entry.has("id") ? getMatchingQuality(entry.getInt("id")) : null;
            if (quality != null) {
                matching.add(quality);
            }
        }
        return matching;
    }

    @SuppressWarnings("unchecked")
    private void addAudioEventProcessors() {
        // Registered only for audio tracks. Each event builds a fresh list instead of editing the
        // old one, which keeps the rule that the target list is only ever replaced.
        playerEventDispatcher.addEventProcessor(this, AudioTrackEventTypes.TARGETQUALITYCHANGEDEVENT, new EventProcessor<AbstractTargetQualityChangedEvent<AudioQuality>>() {
            @Override
            public void handle(AbstractTargetQualityChangedEvent<AudioQuality> event, ExceptionPrintingJSONObject data) {
                // The event's qualities were matched against this track, so they are Qs.
                List<Q> target = new ArrayList<>();
                for (AudioQuality quality : event.getQualities()) {
                    target.add((Q) quality);
                }
                targetQualities = target;
            }
        });
        playerEventDispatcher.addEventProcessor(this, AudioTrackEventTypes.ACTIVEQUALITYCHANGEDEVENT, new EventProcessor<ActiveQualityChangedEvent>() {
            @Override
            public void handle(ActiveQualityChangedEvent event, ExceptionPrintingJSONObject data) {
                // Takes over the event's quality as the new active quality.
                activeQuality = (Q) event.getQuality();
            }
        });
    }

    /**
     * @return the track's quality with the id, or null when the track has none.
     */
    @Nullable
    public Q getMatchingQuality(int id) {
        // A linear search over the track's qualities. If two qualities share an id, the first one
        // in page order wins.
        for (Q quality : qualities) {
            if (quality.getId() == id) {
                return quality;
            }
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The boolean concatenates as true or false, so the page receives an assignment such as
        // "<track>.enabled = true;".
        javaScript.execute(jsRef + ".enabled = " + enabled + ";");
    }

    @NonNull
    @Override
    public QualityList<Q> getQualities() {
        // Wraps the internal list without copying it. This holds because the list is never changed
        // after construction.
        return new QualityListImpl<>(qualities);
    }

    @Nullable
    @Override
    public Q getActiveQuality() {
        return activeQuality;
    }

    @NonNull
    @Override
    public QualityList<Q> getTargetQualities() {
        return new QualityListImpl<>(targetQualities);
    }

    @Nullable
    @Override
    public Q getTargetQuality() {
        // Gives the first target, or null when there is no target.
        return targetQualities.isEmpty() ? null : targetQualities.get(0);
    }

    @Override
    public void setTargetQuality(@NonNull Q quality) throws IllegalArgumentException {
        // Goes through setTargetQualities so the same identity check and page update apply to a
        // single quality.
        setTargetQualities(Collections.singletonList(quality));
    }

    /**
     * Sends the qualities to the page by their ids.
     *
     * @throws IllegalArgumentException when a quality is not one of this track's qualities.
     */
    @Override
    public void setTargetQualities(@NonNull List<Q> qualities) throws IllegalArgumentException {
        List<Integer> ids = new ArrayList<>();
        for (Q quality : qualities) {
            // Compares by identity, so a quality with a matching id but a different instance is
            // rejected, for example one taken from another track. Every quality is checked before
            // anything changes, so a throw leaves both the local and the page state untouched.
            if (getMatchingQuality(quality.getId()) != quality) {
                throw new IllegalArgumentException("Quality " + quality + " is not a quality of track " + id);
            }
            ids.add(quality.getId());
        }
        // Copies the caller's list so the caller's later edits do not reach the track.
        targetQualities = new ArrayList<>(qualities);
        // The page keeps those of its own qualities whose id is in the serialized id array. For
        // ids [2, 5], it sets targetQuality to the page qualities with id 2 or 5, in the page's
        // order rather than the caller's.
        javaScript.execute(jsRef + ".targetQuality = Array.prototype.filter.call(" + jsRef + ".qualities, function (quality) { return "
                + ValsaFenSerializer.toJson(ids) + ".indexOf(quality.id) >= 0; });");
    }

    @NonNull
    @Override
    public String toString() {
        return "MediaTrackImpl{" +
                "uid=" + uid +
                ", id='" + id + '\'' +
                ", kind='" + kind + '\'' +
                ", label='" + label + '\'' +
                ", language='" + language + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
