/*
 * Holds one companion ad read from the page's JSON; AdImpl's constructor builds one for each entry
 * of an ad's companions array. Every field is read once in the constructor and kept final, and
 * each getter returns the stored value unchanged.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class CompanionAdImpl implements CompanionAd {

    private final String adSlotId;
    private final String resourceURI;
    private final String type;
    private final String altText;
    private final int width;
    private final int height;
    private final String clickThrough;

    /**
     * Package-private, so only this package builds companions. The keys are read by name from the
     * object as the page gave it, since AdsImpl's ad script copies ad.companions whole; renaming a
     * key on the page means changing it here too.
     */
    CompanionAdImpl(ExceptionPrintingJSONObject json) {
        this.adSlotId = json.getString("adSlotId");
        this.resourceURI = json.getString("resourceURI");
        this.type = json.getString("type");
        this.altText = json.getString("altText");
        this.width = json.getInt("width");
        this.height = json.getInt("height");
        this.clickThrough = json.getString("clickThrough");
    }

    @Override
    public String getAdSlotId() {
        return adSlotId;
    }

    @Override
    public String getResourceURI() {
        return resourceURI;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getAltText() {
        return altText;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getClickThrough() {
        return clickThrough;
    }
}
