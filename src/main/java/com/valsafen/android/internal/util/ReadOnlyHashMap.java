/*
 * Holds a string-keyed map that only subclasses can add to, through put, while any caller reads it
 * through get. The map constructor copies the given entries into a fresh HashMap, so entries added
 * to or removed from the caller's map later don't show here. SERIALIZER hands the inner map to
 * Gson's context, so the JSON is just the entries.
 */
package com.valsafen.android.internal.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A map that subclasses fill through put and everyone reads through get. {@link #SERIALIZER}
 * writes it to JSON as a plain object of its entries.
 */
public class ReadOnlyHashMap {

    public static final JsonSerializer<ReadOnlyHashMap> SERIALIZER = new JsonSerializer<ReadOnlyHashMap>() {
        @Override
        public JsonElement serialize(ReadOnlyHashMap src, Type typeOfSrc, JsonSerializationContext context) {
            return context.serialize(src.map);
        }
    };

    private final Map<String, Object> map = new HashMap<>();

    public ReadOnlyHashMap() {
    }

    public ReadOnlyHashMap(Map<String, Object> map) {
        if (map != null) {
            this.map.putAll(map);
        }
    }

    protected void put(String key, Object value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    @Override
    public boolean equals(Object o) {
        // getClass is compared rather than instanceof, so two different subclasses holding equal
        // entries are unequal; hashCode uses only the entries, which keeps equal objects with
        // equal hashes.
        return this == o || (o != null && getClass() == o.getClass() && map.equals(((ReadOnlyHashMap) o).map));
    }

    @Override
    public int hashCode() {
        return Objects.hash(map);
    }
}
