/*
 * Holds the dropped-frame count from one metrics answer of the page as a fixed value, where null
 * means the page gave no count.
 */
package com.valsafen.android.internal.player;

import androidx.annotation.Nullable;

import com.valsafen.android.api.metrics.Metrics;

public class MetricsImpl implements Metrics {

    @Nullable
    private final Long droppedVideoFrames;

    public MetricsImpl(@Nullable Long droppedVideoFrames) {
        this.droppedVideoFrames = droppedVideoFrames;
    }

    @Nullable
    @Override
    public Long getDroppedVideoFrames() {
        return droppedVideoFrames;
    }
}
