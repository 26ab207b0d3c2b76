package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.AdDescription;

import java.util.List;

/**
 * The Ads interface provides information about ads.
 * It is accessible via the <code>player.ads</code> property.
 */
public interface Ads extends EventDispatcher<AdEvent> {

    /**
     * Requests boolean property value indicating whether the player is currently playing an ad.
     *
     * @param callback The callback to receive a boolean value indicating whether the player is currently playing an ad.
     */
    void requestPlaying(RequestCallback<Boolean> callback);

    /**
     * Skips the current ad.
     */
    void skip();

    /**
     * Requests currently playing ad break.
     * If no ad break is currently playing, then the value is null.
     *
     * @param callback The callback to receive currently playing ad break.
     */
    void requestCurrentAdBreak(RequestCallback<AdBreak> callback);

    /**
     * Requests all ads in the currently playing ad break.
     * This is an empty array if no ad break is currently playing.
     *
     * @param callback The callback to receive all ads in the currently playing ad break.
     */
    void requestCurrentAds(RequestCallback<List<Ad>> callback);

    /**
     * Requests all scheduled ads.
     *
     * @param callback The callback to receive all scheduled ads.
     */
    void requestScheduledAds(RequestCallback<List<Ad>> callback);

    /**
     * Schedules a single ad for playback as part of the specified ad break.
     * This is expressed as an <code>AdDescription</code> which has to contain a list with a single <code>AdBreak</code>.
     * This is a Mobile Native only API and shouldn't be used in a Web context.
     *
     * @param adDescription The specification of the ad that has to be scheduled.
     */
    void schedule(AdDescription adDescription);
}
