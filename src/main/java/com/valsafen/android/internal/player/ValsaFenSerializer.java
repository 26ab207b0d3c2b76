/*
 * Keeps one Gson instance, built once and reused, for all JSON sent to or read from the player's
 * page.
 */
package com.valsafen.android.internal.player;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsafen.android.internal.util.ReadOnlyHashMap;

/**
 * Writes and reads the JSON exchanged with the player's page.
 */
public final class ValsaFenSerializer {

    /**
     * ReadOnlyHashMap and each of its subclasses are written by its own SERIALIZER instead of
     * Gson's map handling.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(ReadOnlyHashMap.class, ReadOnlyHashMap.SERIALIZER)
            .create();

    private ValsaFenSerializer() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static Object fromJson(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }
}
