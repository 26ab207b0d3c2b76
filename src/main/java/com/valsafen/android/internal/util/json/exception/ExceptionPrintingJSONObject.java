/*
 * Wraps an org.json object so that a missing key or a value of the wrong type is logged at warning
 * level under the tag "JSON" and read as a default. Objects, arrays and strings default to null,
 * numbers to 0 and booleans to false. A null object becomes an empty one, so every key reads as
 * missing. Because 0 and false are also real values, has is the way to tell a stored zero or false
 * from an absent one.
 */
package com.valsafen.android.internal.util.json.exception;

import android.util.Log;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose getters print a JSONException and return a default (null, 0 or false)
 * instead of throwing it. A null object reads as an empty one.
 */
public class ExceptionPrintingJSONObject {

    private static final String TAG = "JSON";
    private final JSONObject json;

    public ExceptionPrintingJSONObject(@Nullable JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public boolean has(String name) {
        // A key whose value is JSON null counts as absent, so has agrees with getString, which
        // returns null for it too.
        return json.has(name) && !json.isNull(name);
    }

    @Nullable
    public JSONObject getJSONObject(String name) {
        try {
            return json.getJSONObject(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }

    @Nullable
    public JSONArray getJSONArray(String name) {
        try {
            return json.getJSONArray(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }

    @Nullable
    public String getString(String name) {
        try {
            // isNull is checked first so that a JSON null reads as null rather than whatever
            // JSONObject.getString makes of it; isNull is also true for a missing key, so an
            // absent key returns null without logging.
            return json.isNull(name) ? null : json.getString(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return null;
        }
    }

    public int getInt(String name) {
        try {
            // A missing key or a value that JSONObject cannot read as a number ends in the catch
            // and returns 0, the same as a stored 0; has tells the two apart.
            return json.getInt(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return 0;
        }
    }

    public long getLong(String name) {
        try {
            return json.getLong(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return 0;
        }
    }

    public double getDouble(String name) {
        try {
            return json.getDouble(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return 0;
        }
    }

    public boolean getBoolean(String name) {
        try {
            return json.getBoolean(name);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
