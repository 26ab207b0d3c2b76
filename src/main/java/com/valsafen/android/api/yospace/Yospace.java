package com.valsafen.android.api.yospace;

/**
 * The Yospace functions of the player. This build has no Yospace (BuildConfig.FEATURE_YOSPACE is
 * false).
 */
public interface Yospace {
}
