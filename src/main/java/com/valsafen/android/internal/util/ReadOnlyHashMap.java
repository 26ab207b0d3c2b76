package com.valsafen.android.internal.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A map that subclasses fill through put and everyone reads through get. It is written to JSON as
 * a plain object of its entries.
 */
@JsonAdapter(ReadOnlyHashMap.AdapterFactory.class)
public class ReadOnlyHashMap {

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
        return this == o || (o != null && getClass() == o.getClass() && map.equals(((ReadOnlyHashMap) o).map));
    }

    @Override
    public int hashCode() {
        return Objects.hash(map);
    }

    static class AdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    out.beginObject();
                    for (Map.Entry<String, Object> entry : ((ReadOnlyHashMap) value).map.entrySet()) {
                        if (entry.getValue() != null) {
                            out.name(entry.getKey());
                            gson.toJson(entry.getValue(), entry.getValue().getClass(), out);
                        }
                    }
                    out.endObject();
                }

                @Override
                public T read(JsonReader in) {
                    throw new UnsupportedOperationException("ReadOnlyHashMap is written, not read");
                }
            };
        }
    }
}
