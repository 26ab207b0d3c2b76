package com.valsafen.android.api.source.analytics;

/**
 * Describes an analytics integration of a player or a source.
 */
public interface AnalyticsDescription {

    AnalyticsIntegration getIntegration();
}
