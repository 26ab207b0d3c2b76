package com.valsafen.android.api.timerange;

/**
 * Represents a set of time ranges.
 */
public interface TimeRanges extends Iterable<TimeRange> {
    /**
     * Get the amount of time ranges in this collection.
     */
    int length();

    /**
     * Access the start time from the time range at the given index.<br>
     * <b>Note:</b> Prefer using {@link TimeRanges#iterator} or {@linkplain #forEach(Consumer)}
     * method to access ranges.
     *
     * @param index the index of the range.
     * @return start time
     * @throws IndexOutOfBoundsException when the index is invalid
     */
    double getStart(int index);

    /**
     * Access the end time from the time range at the given index.<br>
     * <b>Note:</b> Prefer using {@link TimeRanges#iterator} or {@link #forEach(Consumer)}
     * method to access ranges.
     *
     * @param index the index of the range
     * @return end time
     * @throws IndexOutOfBoundsException when the index is invalid
     */
    double getEnd(int index);
}
