/*
 * Readiness levels, ordered from no data to enough data.
 */
package com.valsafen.android.api.player;

public enum ReadyState {

    HAVE_NOTHING, HAVE_METADATA, HAVE_CURRENT_DATA, HAVE_FUTURE_DATA, HAVE_ENOUGH_DATA;

    public static ReadyState from(int value) {
        // Indexes by ordinal, so 2 gives HAVE_CURRENT_DATA; an out-of-range value, such as 5 or
        // -1, falls back to HAVE_NOTHING.
        try {
            return values()[value];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return HAVE_NOTHING;
        }
    }

}
