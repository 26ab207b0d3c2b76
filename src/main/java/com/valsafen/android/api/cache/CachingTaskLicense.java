package com.valsafen.android.api.cache;

import com.valsafen.android.api.source.drm.DRMConfiguration;

/**
 * CachingTaskLicense interface, accessible via the {@link CachingTask}.
 * Allows the user to renew the associated license properties for that caching task.
 */
public interface CachingTaskLicense {

    /**
     * Renew licenses, based on the current source.
     */
    void renew();

    /**
     * Renew licenses, based on a new DRM configuration.
     *
     * @param source {@link DRMConfiguration} object representing the DRM specs to renew with.
     */
    void renew(DRMConfiguration source);
}
