/*
 * Iterable sequence whose items are reached through length and index lookup.
 */
package com.valsafen.android.api.util;

public interface SimpleList<T> extends Iterable<T> {
    int length();

    T getItem(int index);
}
