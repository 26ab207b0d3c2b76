/*
 * Concrete audio target-quality event created by the static FACTORY that AudioTrackEventTypes
 * registers. The factory takes the event date and the resolved qualities from the JSON payload and
 * the audio track passed as context.
 */
package com.valsafen.android.api.event.track.mediatrack.audio;

import android.text.TextUtils;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TargetQualityChangedEvent extends AbstractTargetQualityChangedEvent<AudioQuality>{

    /**
     * Package-private so AudioTrackEventTypes, in the same package, can register it. createEvent
     * reads the date with DateUtil.extractEventDate and resolves the quality list against the
     * context track.
     */
    static final EventFactory<AbstractTargetQualityChangedEvent<AudioQuality>, MediaTrackImpl<AudioQuality>> FACTORY = new EventFactory<AbstractTargetQualityChangedEvent<AudioQuality>, MediaTrackImpl<AudioQuality>>() {
        @Override
        public TargetQualityChangedEvent createEvent(JavaScript javaScript, EventTypeImpl<AbstractTargetQualityChangedEvent<AudioQuality>, MediaTrackImpl<AudioQuality>> eventType, JSONObject json, MediaTrackImpl<AudioQuality> context) {
            return new TargetQualityChangedEvent(eventType, DateUtil.extractEventDate(json), getMatchingQualities(json, context));
        }
    };


    /**
     * Protected, so instances are created through FACTORY or by subclasses.
     */
    protected TargetQualityChangedEvent(EventType<AbstractTargetQualityChangedEvent<AudioQuality>> eventType, Date date, List<AudioQuality> qualities) {
        super(eventType, date, qualities);
    }

    @Override
    public String toString() {
        // Joins the qualities with commas using each quality's toString, prefixes "audio." to set
        // it apart from other target-quality events, and appends the superclass's string.
        return "audio.TargetQualityChangedEvent{" +
                "qualities=" + TextUtils.join(",", qualities) +
                "} " + super.toString();
    }
}
