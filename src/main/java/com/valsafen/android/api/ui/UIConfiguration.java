package com.valsafen.android.api.ui;

/**
 * The player's UI settings.
 */
public class UIConfiguration {
}
