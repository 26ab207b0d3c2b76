package com.valsafen.android.api.settings;

/**
 * The settings of the SDK's WebViews.
 */
public interface WebViewSettings {
}
