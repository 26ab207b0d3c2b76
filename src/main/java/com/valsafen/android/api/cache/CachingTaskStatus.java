package com.valsafen.android.api.cache;

/**
 * Enumeration of CachingTaskStatus options, which are applied on the {@link CachingTask} object.
 */
public enum CachingTaskStatus {
    /**
     * The caching task has been created and is not started.
     */
    IDLE,

    /**
     * The caching task has been started but hasn't finished loading.
     * It is currently downloading and caching the content.
     */
    LOADING,

    /**
     * The caching task has been successfully completed. Everything was loaded correctly.
     */
    DONE,

    /**
     * A problem was met during the caching phase.
     */
    ERROR,

    /**
     * The caching task had to be removed from the cache, because it was taking too much place.
     * This can be changed with the parameters supported by the cache.
     */
    EVICTED
}
