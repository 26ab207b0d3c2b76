package com.valsafen.android.api.cache;

import android.support.annotation.NonNull;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.api.source.SourceDescription;

/**
 * Cache interface, accessible via the player api.
 * Can be used to manage offline video assets.
 */
public interface Cache extends EventDispatcher<CacheEvent> {

    /**
     * Retrieves the current status of the cache.
     *
     * @return {@link CacheStatus} object indicating current status of the cache. Can not be null.
     */
    @NonNull
    CacheStatus getStatus();

    /**
     * Retrieves all caching tasks related to the cache.
     *
     * @return {@link CachingTaskList} object representing all caching tasks inside the cache. Can not be null.
     */
    @NonNull
    CachingTaskList getTasks();

    /**
     * Creates the {@link CachingTask} within the cache.
     *
     * @param source     {@link SourceDescription} object of the video asset to be cached.
     * @param parameters {@link CachingParameters} object defining the preferences for the {@link CachingTask}.
     * @return The caching task that was created inside the cache.
     */
    CachingTask createTask(@NonNull SourceDescription source, @NonNull CachingParameters parameters);

}
