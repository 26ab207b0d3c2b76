package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;

/**
 * CachingTask interface, accessible via the {@link Cache}.
 * Represents a single caching task and holds all related data and functions.
 */
public interface CachingTask extends EventDispatcher<CachingTaskEvent> {

    /**
     * @return {@link CachingTaskStatus} object of the caching task.
     */
    CachingTaskStatus getStatus();

    /**
     * @return {@link SourceDescription} object used to create the caching task.
     */
    SourceDescription getSource();

    /**
     * @return {@link CachingParameters} object used to create the caching task.
     */
    CachingParameters getParameters();

    /**
     * @return Total amount of bytes cached.
     */
    long getBytesCached();

    /**
     * @return Total percentage cached.
     */
    double getPercentageCached();

    /**
     * @return Total time cached in seconds.
     */
    double getSecondsCached();

    /**
     * @return {@link TimeRanges} representing all ranges cached by the {@link CachingTask}.
     */
    TimeRanges getCached();

    /**
     * @return Total number of bytes for that caching task to be completed.
     */
    long getBytes();

    /**
     * @return Total duration for that caching task to be completed.
     */
    double getDuration();

    /**
     * @return The id of the progress notification, null otherwise.
     */
    Integer getProgressNotificationId();

    /**
     * @return The id of the status notification, null otherwise.
     */
    Integer getStatusNotificationId();

    /**
     * Start caching task.
     */
    void start();

    /**
     * Pause caching task.
     */
    void pause();

    /**
     * Remove caching task.
     */
    void remove();

    /**
     * @return {@link CachingTaskLicense} allowing renewal of DRM licenses.
     */
    CachingTaskLicense license();
}
