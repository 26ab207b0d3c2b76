package com.valsafen.android.api.ads;

/**
 * The player's ad settings.
 */
public class AdsConfiguration {
}
