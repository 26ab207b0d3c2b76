/*
 * Declares every player event type as a static constant and registers each one into a single
 * shared registry while the class initializes. Each type pairs a string from the nested
 * Identifiers class with the factory of the event class it produces. Static fields initialize in
 * the order they are written, so the registry must stay declared above the constants; otherwise
 * register would be called on a null field and class loading would fail. getRegistry hands that
 * same registry to other code, and the typed constants give listeners the concrete event class for
 * each type.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeRegistry;
import com.valsafen.android.internal.event.player.PlayerEventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;

/**
 * Class containing all subtypes of Player Events.
 */
public class PlayerEventTypes {

    /**
     * Registry of all event types for Player.
     */
    private static final EventTypeRegistry<PlayerEvent, PlayerImpl> registry = new EventTypeRegistry<>();

    /**
     * Each constant holds the value register returns for a new PlayerEventTypeImpl, typed as
     * EventType of its concrete event class so listeners receive that class without casting.
     */
    public static final EventType<PlayEvent> PLAY = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.PLAY, PlayEvent.FACTORY)
    );

    public static final EventType<PauseEvent> PAUSE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.PAUSE, PauseEvent.FACTORY)
    );
    public static final EventType<RateChangeEvent> RATECHANGE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.RATECHANGE, RateChangeEvent.FACTORY)
    );

    public static final EventType<VolumeChangeEvent> VOLUMECHANGE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.VOLUMECHANGE, VolumeChangeEvent.FACTORY)
    );

    public static final EventType<ProgressEvent> PROGRESS = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.PROGRESS, ProgressEvent.FACTORY)
    );

    public static final EventType<DurationChangeEvent> DURATIONCHANGE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.DURATIONCHANGE, DurationChangeEvent.FACTORY)
    );

    /**
     * This is the only player type built with a third constructor argument, a processor name
     * string passed unchanged to PlayerEventTypeImpl; the other types use the two-argument
     * constructor.
     */
    public static final EventType<SourceChangeEvent> SOURCECHANGE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.SOURCECHANGE, SourceChangeEvent.FACTORY, "valsafenEventProcessors.player_SourceChangeEvent_processor")
    );

    public static final EventType<ReadyStateChangeEvent> READYSTATECHANGE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.READYSTATECHANGE, ReadyStateChangeEvent.FACTORY)
    );

    public static final EventType<TimeUpdateEvent> TIMEUPDATE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.TIMEUPDATE, TimeUpdateEvent.FACTORY)
    );

    public static final EventType<WaitingEvent> WAITING = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.WAITING, WaitingEvent.FACTORY)
    );

    public static final EventType<PlayingEvent> PLAYING = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.PLAYING, PlayingEvent.FACTORY)
    );

    public static final EventType<EndedEvent> ENDED = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.ENDED, EndedEvent.FACTORY)
    );


    public static final EventType<LoadedMetadataEvent> LOADEDMETADATA = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.LOADEDMETADATA, LoadedMetadataEvent.FACTORY)
    );

    public static final EventType<LoadedDataEvent> LOADEDDATA = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.LOADEDDATA, LoadedDataEvent.FACTORY)
    );

    public static final EventType<CanPlayEvent> CANPLAY = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.CANPLAY, CanPlayEvent.FACTORY)
    );

    public static final EventType<CanPlayThroughEvent> CANPLAYTHROUGH = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.CANPLAYTHROUGH, CanPlayThroughEvent.FACTORY)
    );

    public static final EventType<SegmentNotFoundEvent> SEGMENTNOTFOUND = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.SEGMENTNOTFOUND, SegmentNotFoundEvent.FACTORY)
    );

    /**
     * The identifier "error" is also used by ChromecastEventTypes.ERROR, but the two live in
     * separate registry instances, so registering both does not put them in the same registry.
     */
    public static final EventType<ErrorEvent> ERROR = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.ERROR, ErrorEvent.FACTORY)
    );

    /**
     * The constant name ENCRYPTED maps to the event class MediaEncryptedEvent, so the constant and
     * class names do not line up here as they do for most other types.
     */
    public static final EventType<MediaEncryptedEvent> ENCRYPTED = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.ENCRYPTED, MediaEncryptedEvent.FACTORY)
    );

    public static final EventType<ContentProtectionErrorEvent> CONTENTPROTECTIONERROR = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.CONTENTPROTECTIONERROR, ContentProtectionErrorEvent.FACTORY)
    );

    public static final EventType<ContentProtectionSuccessEvent> CONTENTPROTECTIONSUCCESS = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.CONTENTPROTECTIONSUCCESS, ContentProtectionSuccessEvent.FACTORY)
    );

    public static final EventType<NoSupportedRepresentationFoundEvent> NOSUPPORTEDREPRESENTATIONFOUND = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.NOSUPPORTEDREPRESENTATIONFOUND, NoSupportedRepresentationFoundEvent.FACTORY)
    );

    public static final EventType<SeekingEvent> SEEKING = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.SEEKING, SeekingEvent.FACTORY)
    );

    public static final EventType<SeekedEvent> SEEKED = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.SEEKED, SeekedEvent.FACTORY)
    );

    /**
     * PresentationModeChange event type.
     */
    public static final EventType<PresentationModeChange> PRESENTATIONMODECHANGE = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.PRESENTATIONMODECHANGE, PresentationModeChange.FACTORY)
    );


    /**
     * DESTROY is registered last, so it is the final register call made during class
     * initialization.
     */
    public static final EventType<DestroyEvent> DESTROY = registry.register(
            new PlayerEventTypeImpl<>(Identifiers.DESTROY, DestroyEvent.FACTORY)
    );

    /**
     * Returns the shared static instance itself, so every caller sees the same registry, holding
     * all types registered above once the class has initialized.
     */
    public static EventTypeRegistry<PlayerEvent, PlayerImpl> getRegistry() {
        return registry;
    }

    /**
     * Holds the plain string identifiers separately from the typed constants, so other code can
     * refer to an identifier without touching the typed constants. A new player type needs both an
     * entry here and a matching registration above.
     */
    public static class Identifiers {
        public static final String PLAY = "play";
        public static final String PAUSE = "pause";
        public static final String RATECHANGE = "ratechange";
        public static final String VOLUMECHANGE = "volumechange";
        public static final String PROGRESS = "progress";
        public static final String DURATIONCHANGE = "durationchange";
        public static final String SOURCECHANGE = "sourcechange";
        public static final String READYSTATECHANGE = "readystatechange";
        public static final String TIMEUPDATE = "timeupdate";
        public static final String WAITING = "waiting";
        public static final String PLAYING = "playing";
        public static final String ENDED = "ended";
        public static final String LOADEDMETADATA = "loadedmetadata";
        public static final String LOADEDDATA = "loadeddata";
        public static final String CANPLAY = "canplay";
        public static final String CANPLAYTHROUGH = "canplaythrough";
        public static final String SEGMENTNOTFOUND = "segmentnotfound";
        public static final String ERROR = "error";
        public static final String ENCRYPTED = "encrypted";
        public static final String CONTENTPROTECTIONERROR = "contentprotectionerror";
        public static final String CONTENTPROTECTIONSUCCESS = "contentprotectionsuccess";
        public static final String NOSUPPORTEDREPRESENTATIONFOUND = "nosupportedrepresentationfound";
        public static final String SEEKING = "seeking";
        public static final String SEEKED = "seeked";
        public static final String PRESENTATIONMODECHANGE = "presentationmodechange";
        public static final String DESTROY = "destroy";
    }
}
