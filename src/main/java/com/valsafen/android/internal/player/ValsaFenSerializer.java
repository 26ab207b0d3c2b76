package com.valsafen.android.internal.player;

import com.google.gson.Gson;

/**
 * Writes and reads the JSON exchanged with the player's page.
 */
public final class ValsaFenSerializer {

    private static final Gson GSON = new Gson();

    private ValsaFenSerializer() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static Object fromJson(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }
}
