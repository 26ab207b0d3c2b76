package com.valsafen.android.api.util;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * @return the element at the index in the collection's iteration order.
     * @throws IndexOutOfBoundsException when the index is outside the collection.
     */
    public static <T> T getFromCollectionByIndex(Collection<T> collection, int index) {
        if (index < 0 || index >= collection.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + collection.size());
        }
        Iterator<T> iterator = collection.iterator();
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }
}
