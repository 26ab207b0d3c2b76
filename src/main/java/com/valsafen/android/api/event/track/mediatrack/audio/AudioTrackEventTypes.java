/*
 * Registers the audio track event types into one static registry keyed to MediaTrackImpl of
 * AudioQuality, which the factories receive as their context. As in the other type classes, the
 * registry field must be declared before the constants that register into it.
 */
package com.valsafen.android.api.event.track.mediatrack.audio;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.event.track.mediatrack.AbstractTargetQualityChangedEvent;
import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.player.track.mediatrack.MediaTrackImpl;

public class AudioTrackEventTypes {

    /**
     * Registry of all event types for AudioTrack.
     */
    private static final EventTypeRegistry<TrackEvent, MediaTrackImpl<AudioQuality>> registry = new EventTypeRegistry<>();

    /**
     * The type is declared over the abstract target event class, matching the declared type of
     * TargetQualityChangedEvent.FACTORY, even though that factory builds TargetQualityChangedEvent
     * instances.
     */
    public static final EventType<AbstractTargetQualityChangedEvent<AudioQuality>> TARGETQUALITYCHANGEDEVENT = registry.register(
            new EventTypeImpl<>("targetqualitychanged", TargetQualityChangedEvent.FACTORY)
    );
    public static final EventType<ActiveQualityChangedEvent> ACTIVEQUALITYCHANGEDEVENT = registry.register(
            new EventTypeImpl<>("activequalitychanged", ActiveQualityChangedEvent.FACTORY)
    );

    /**
     * Returns the shared registry instance holding both audio types above.
     */
    public static EventTypeRegistry<TrackEvent, MediaTrackImpl<AudioQuality>> getRegistry() {
        return registry;
    }
}
