/*
 * A non-linear ad: adds a resource URI and a click-through to the fields AdImpl reads.
 * AdImpl.create builds it for the type "nonlinear" unless the integration is Google IMA.
 */
package com.valsafen.android.internal.ads;

import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.NonLinearAd;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class NonLinearAdImpl extends AdImpl implements NonLinearAd {

    private final String resourceURI;
    private final String clickThrough;

    /**
     * Both keys must be copied by AdsImpl's ad script; that script is the only source of this
     * data.
     */
    NonLinearAdImpl(ExceptionPrintingJSONObject json, @Nullable AdBreak adBreak) {
        super(json, adBreak);
        this.resourceURI = json.getString("resourceURI");
        this.clickThrough = json.getString("clickThrough");
    }

    @Override
    public String getResourceURI() {
        return resourceURI;
    }

    @Override
    public String getClickThrough() {
        return clickThrough;
    }
}
