/*
 * A linear ad: adds a duration and the media files to the fields AdImpl reads. AdImpl.create
 * builds it for the type "linear" when the integration is not Google IMA.
 */
package com.valsafen.android.internal.ads;

import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.LinearAd;
import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

public class LinearAdImpl extends AdImpl implements LinearAd {

    private final int duration;
    /**
     * Filled once in the constructor in the page's order; getMediaFiles returns this list itself,
     * not a copy.
     */
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    LinearAdImpl(ExceptionPrintingJSONObject json, @Nullable AdBreak adBreak) {
        super(json, adBreak);
        this.duration = json.getInt("duration");
        // A missing "mediaFiles" key hands the wrapper null, as companions do in AdImpl, instead
        // of reading an absent array.
        ExceptionPrintingJSONArray mediaFilesJson = new ExceptionPrintingJSONArray(json.has("mediaFiles") ? json.getJSONArray("mediaFiles") : null);
        for (int i = 0; i < mediaFilesJson.length(); i++) {
            mediaFiles.add(new MediaFileImpl(new ExceptionPrintingJSONObject(mediaFilesJson.getJSONObject(i))));
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }
}
