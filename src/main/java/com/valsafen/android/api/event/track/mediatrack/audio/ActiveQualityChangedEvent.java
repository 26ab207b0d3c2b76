/*
 * Carries the audio quality a track switched to, built by a factory that receives the track as
 * context. The quality is not decoded here: getMatchingQuality gets the JSON and the track and
 * returns the quality to use. The constructor passes that quality on to QualityChangedEvent, whose
 * field quality toString then prints.
 */
package com.valsafen.android.api.event.track.mediatrack.audio;

import androidx.annotation.NonNull;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * The quality the audio track plays changed.
 */
public class ActiveQualityChangedEvent extends QualityChangedEvent<AudioQuality, ActiveQualityChangedEvent> {

    /**
     * This field is package-private so AudioTrackEventTypes, in the same package, can register it.
     */
    static final EventFactory<ActiveQualityChangedEvent, MediaTrackImpl<AudioQuality>> FACTORY = new EventFactory<ActiveQualityChangedEvent, MediaTrackImpl<AudioQuality>>() {
        @Override
        public ActiveQualityChangedEvent createEvent(JavaScript javaScript, EventTypeImpl<ActiveQualityChangedEvent, MediaTrackImpl<AudioQuality>> eventType, JSONObject json, MediaTrackImpl<AudioQuality> context) {
            // The quality is resolved by id against the track the event fires on.
            return new ActiveQualityChangedEvent(eventType, DateUtil.extractEventDate(json), getMatchingQuality(json, context));
        }
    };

    /**
     * Protected, so instances come from FACTORY; the quality is whatever getMatchingQuality
     * returned, and no null check is made here.
     */
    protected ActiveQualityChangedEvent(EventType<ActiveQualityChangedEvent> eventType, Date date, AudioQuality quality) {
        super(eventType, date, quality);
    }

    /**
     * The "audio." prefix marks the track kind in the printed text, ahead of the superclass's
     * output.
     */
    @NonNull
    @Override
    public String toString() {
        return "audio.ActiveQualityChangedEvent{" +
                "quality=" + quality +
                "} " + super.toString();
    }
}
