/*
 * Holds one media file of a linear ad, one for each entry of the ad's mediaFiles array, built in
 * LinearAdImpl's constructor; its fields are read once and returned unchanged.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class MediaFileImpl implements MediaFile {

    private final String resourceURI;
    private final String type;
    private final int width;
    private final int height;
    private final String delivery;

    /**
     * Package-private; the keys are read by name from the entry as the page gave it, because
     * AdsImpl's ad script copies mediaFiles whole.
     */
    MediaFileImpl(ExceptionPrintingJSONObject json) {
        this.resourceURI = json.getString("resourceURI");
        this.type = json.getString("type");
        this.width = json.getInt("width");
        this.height = json.getInt("height");
        this.delivery = json.getString("delivery");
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
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getDelivery() {
        return delivery;
    }
}
