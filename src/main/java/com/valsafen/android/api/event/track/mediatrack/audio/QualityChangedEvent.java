/*
 * Base for track events that carry one quality, resolved from JSON through the track that raised
 * the event. Subclasses build the quality with the static helper and pass it to the constructor,
 * which keeps it in a final field.
 */
package com.valsafen.android.api.event.track.mediatrack.audio;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public abstract class QualityChangedEvent<Q extends Quality, E extends QualityChangedEvent> extends TrackEvent<E> {

    protected final Q quality;

    /**
     * Reads the nested "quality" object's "id" and looks up the matching quality on the given
     * track.
     */
    protected static <Q extends Quality> Q getMatchingQuality(JSONObject json, MediaTrackImpl<Q> track) {
        ExceptionPrintingJSONObject jsonObject = new ExceptionPrintingJSONObject(json);
        ExceptionPrintingJSONObject quality = new ExceptionPrintingJSONObject(jsonObject.getJSONObject("quality"));

        return track.getMatchingQuality(quality.getInt("id"));
    }

    /**
     * The quality may be null, as AbstractTargetQualityChangedEvent passes for an empty list.
     */
    protected QualityChangedEvent(EventType<E> eventType, Date date, Q quality) {
        super(eventType, date);
        this.quality = quality;
    }

    public Q getQuality() {
        return quality;
    }

}
