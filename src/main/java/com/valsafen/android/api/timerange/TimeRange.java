package com.valsafen.android.api.timerange;

/**
 * Represents a single time range.
 */
public interface TimeRange {
    /**
     * Get the start time of the time range.
     */
    double getStart();

    /**
     * Get the end time of the time range.
     */
    double getEnd();
}
