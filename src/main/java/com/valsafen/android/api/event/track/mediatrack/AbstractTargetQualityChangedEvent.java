/*
 * Represents a change in the set of qualities a media track targets, built from a JSON payload
 * whose quality ids are resolved through the track. The full list is kept here, while its first
 * element is passed up as the single quality that QualityChangedEvent stores. Subclasses supply
 * the factory and the concrete quality type.
 */
package com.valsafen.android.api.event.track.mediatrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.audio.QualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.api.player.track.mediatrack.quality.QualityList;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.player.track.mediatrack.quality.list.QualityListImpl;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractTargetQualityChangedEvent<Q extends Quality> extends QualityChangedEvent<Q, AbstractTargetQualityChangedEvent<Q>> {

    protected List<Q> qualities;

    /**
     * Reads the "qualities" array and resolves each element's "id" through
     * track.getMatchingQuality. An element whose lookup throws JSONException is skipped, so the
     * result can be shorter than the array: three entries with one lacking a valid id give two.
     */
    protected static <Q extends Quality> List<Q> getMatchingQualities(JSONObject json, MediaTrackImpl<Q> track) {
        ExceptionPrintingJSONObject jsonObject = new ExceptionPrintingJSONObject(json);
        ExceptionPrintingJSONArray array = new ExceptionPrintingJSONArray(jsonObject.getJSONArray("qualities"));

        List<Q> matchingQualities = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                matchingQualities.add(track.getMatchingQuality(array.getJSONObject(i).getInt("id")));
            } catch (JSONException ignore) {
                // skip qualities without a valid 'id' attribute
            }
        }

        return matchingQualities;
    }


    protected AbstractTargetQualityChangedEvent(EventType<AbstractTargetQualityChangedEvent<Q>> eventType, Date date, List<Q> qualities) {
        // An empty list passes null as the single quality; for [a, b] the inherited quality is a.
        super(eventType, date, qualities.size() > 0 ? qualities.get(0) : null);
        this.qualities = qualities;
    }

    /**
     * Wraps the stored list in a new QualityListImpl on each call.
     */
    public QualityList<Q> getQualities() {
        return new QualityListImpl<>(qualities);
    }

}
