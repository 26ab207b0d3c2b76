package com.valsafen.android.internal.util;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    private static final String EVENT_DATE = "date";
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private DateUtil() {
    }

    /**
     * @return a script expression that makes the date on the page.
     */
    @NonNull
    public static String stringifyDate(@NonNull Date date) {
        return "new Date(" + date.getTime() + ")";
    }

    /**
     * Reads the event's date: milliseconds since the epoch or an ISO 8601 string in UTC, as the
     * page's JSON.stringify writes a date. An event without a readable date happened now.
     */
    @NonNull
    public static Date extractEventDate(JSONObject json) {
        Object value = json == null ? null : json.opt(EVENT_DATE);
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof String) {
            Date date = parseIsoDate((String) value);
            if (date != null) {
                return date;
            }
        }
        return new Date();
    }

    public static Date parseIsoDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
