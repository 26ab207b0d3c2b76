package com.valsafen.android.internal.player.track.mediatrack.quality;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Builds the qualities of one kind of media track from the page's quality data.
 */
public interface QualityFactory<Q extends Quality> {

    Q createQuality(ExceptionPrintingJSONObject data);
}
