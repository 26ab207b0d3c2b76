package com.valsafen.android.api.metrics;

import androidx.annotation.Nullable;

/**
 * Provides access to playback metrics.
 */
public interface Metrics {

	/**
	 * Boxed Long so that a missing count (null) stays distinct from zero dropped frames.
	 */
	@Nullable
    Long getDroppedVideoFrames();

}
