package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;

/**
 * An ad the player plays itself, from the given VAST or VMAP url.
 */
public class ValsaFenAdDescription extends AdDescription {

    private final String sources;

    public ValsaFenAdDescription(String src) {
        super(AdIntegration.STANDARD);
        this.sources = src;
    }

    public String getSources() {
        return sources;
    }
}
