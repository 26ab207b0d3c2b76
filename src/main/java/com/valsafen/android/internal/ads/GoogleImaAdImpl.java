/*
 * Adds an IMA ad's creative id, ad system and wrapper chains to the fields AdImpl reads.
 * AdImpl.create builds it whenever the ad's integration is Google IMA, whatever its type, so it
 * never carries the linear or non-linear fields. The superclass constructor runs first, then the
 * extra keys are read from the same JSON object.
 */
package com.valsafen.android.internal.ads;

import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.GoogleImaAd;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.List;

public class GoogleImaAdImpl extends AdImpl implements GoogleImaAd {

    private final String creativeId;
    /**
     * The three wrapper lists each come from readStrings as a new list in the page's order.
     */
    private final List<String> wrapperCreativeIds;
    private final String adSystem;
    private final List<String> wrapperAdSystems;
    private final List<String> wrapperAdIds;

    /**
     * Every key read here is one that AdsImpl's ad script copies from the page ad; adding a field
     * here also needs that script to copy it.
     */
    GoogleImaAdImpl(ExceptionPrintingJSONObject json, @Nullable AdBreak adBreak) {
        super(json, adBreak);
        this.creativeId = json.getString("creativeId");
        this.wrapperCreativeIds = readStrings(json, "wrapperCreativeIds");
        this.adSystem = json.getString("adSystem");
        this.wrapperAdSystems = readStrings(json, "wrapperAdSystems");
        this.wrapperAdIds = readStrings(json, "wrapperAdIds");
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public List<String> getWrapperCreativeIds() {
        return wrapperCreativeIds;
    }

    @Override
    public String getAdSystem() {
        return adSystem;
    }

    @Override
    public List<String> getWrapperAdSystems() {
        return wrapperAdSystems;
    }

    @Override
    public List<String> getWrapperAdIds() {
        return wrapperAdIds;
    }
}
