/*
 * Builds an ad break from the page's JSON in its constructor: it reads the timing fields and the
 * integration, then turns each entry of "ads" into an Ad through AdImpl.create. Each call is
 * passed this break, so every ad can refer back to it. After construction only the returned list
 * can change, because it is the break's own list.
 */
package com.valsafen.android.internal.ads;

import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.event.ads.AdIntegrationKind;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad break as the page describes it, with its ads, each of which knows this break.
 */
public class AdBreakImpl implements AdBreak {

    private final int timeOffset;
    private final int maxDuration;
    private final double maxRemainingDuration;
    @Nullable
    private final AdIntegrationKind integration;
    private final List<Ad> ads = new ArrayList<>();

    /**
     * Package-private, so only this package builds breaks; each value is read once here and kept
     * final.
     */
    AdBreakImpl(@Nullable JSONObject data) {
        ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(data);
        this.timeOffset = json.getInt("timeOffset");
        this.maxDuration = json.getInt("maxDuration");
        this.maxRemainingDuration = json.getDouble("maxRemainingDuration");
        // The integration is read by the same AdImpl helper that ads use, so a break and its ads
        // follow one rule for it; the result may be null.
        this.integration = AdImpl.readIntegration(json);
        // When "ads" is absent, a null array is wrapped instead of calling getJSONArray on a
        // missing key, and the loop runs over whatever length the wrapper reports for it.
        ExceptionPrintingJSONArray adsJson = new ExceptionPrintingJSONArray(json.has("ads") ? json.getJSONArray("ads") : null);
        for (int i = 0; i < adsJson.length(); i++) {
            // All other fields are assigned before this loop, so an ad that reads its break during
            // AdImpl.create finds them already set.
            ads.add(AdImpl.create(adsJson.getJSONObject(i), this));
        }
    }

    @Override
    public int getTimeOffset() {
        return timeOffset;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public double getMaxRemainingDuration() {
        return maxRemainingDuration;
    }

    @Nullable
    @Override
    public AdIntegrationKind getIntegration() {
        return integration;
    }

    @Override
    public List<Ad> getAds() {
        // Returns the internal list itself, so a caller that modifies it changes this break's ads.
        return ads;
    }
}
