package com.valsafen.android.api.player.track.mediatrack.quality;

/**
 * A quality of a media track.
 */
public interface Quality {

    /**
     * The id that tells this quality apart from the other qualities of its track.
     */
    int getId();

    String getName();

    /**
     * The bandwidth in bits per second.
     */
    long getBandwidth();

    String getCodecs();
}
