/*
 * Wraps an org.json array so that reading an element of the wrong type, or past the end, logs the
 * exception message at warning level under the tag "JSON" and yields null. Callers test for null
 * instead of catching JSONException.
 */
package com.valsafen.android.internal.util.json.exception;

import android.util.Log;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONArray whose getters print a JSONException and return null instead of throwing it. A null
 * array reads as an empty one.
 */
public class ExceptionPrintingJSONArray {

    private static final String TAG = "JSON";
    private final JSONArray array;

    public ExceptionPrintingJSONArray(@Nullable JSONArray array) {
        // Swapping a null array for an empty one keeps array non-null in every method, so length
        // gives 0 and none of the getters needs its own null check.
        this.array = array == null ? new JSONArray() : array;
    }

    public int length() {
        return array.length();
    }

    @Nullable
    public JSONObject getJSONObject(int index) {
        try {
            return array.getJSONObject(index);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }

    @Nullable
    public JSONArray getJSONArray(int index) {
        try {
            return array.getJSONArray(index);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }

    @Nullable
    public String getString(int index) {
        try {
            return array.getString(index);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }
}
