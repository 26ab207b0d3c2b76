package com.valsafen.android.api.source.metadata;

import com.valsafen.android.internal.util.ReadOnlyHashMap;

import java.util.Map;

/**
 * Metadata description that contains arbitrary metadata
 */
public class MetadataDescription extends ReadOnlyHashMap {
    /**
     * This creates an empty description; entries come from subclasses or from a wrapped map.
     */
    public MetadataDescription() {
    }

    /**
     * Wrap a provided map in an object implementing MetadataDescription
     * @param map the map to wrap
     */
    public MetadataDescription(Map<String, Object> map) {
        super(map);
    }
}
