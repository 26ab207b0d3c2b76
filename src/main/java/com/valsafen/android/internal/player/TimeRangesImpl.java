/*
 * Turns a time-ranges object of the page into a Java list. toPairs builds the page expression that
 * flattens the object into JSON [start, end] pairs, and the constructor reads those pairs back in
 * their order.
 */
package com.valsafen.android.internal.player;

import androidx.annotation.NonNull;

import com.valsafen.android.api.timerange.TimeRange;
import com.valsafen.android.api.timerange.TimeRanges;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Time ranges read from the page as an array of [start, end] pairs.
 */
public class TimeRangesImpl implements TimeRanges {

    /**
     * The page expression that writes the time ranges of the given expression as [start, end]
     * pairs.
     */
    public static String toPairs(String timeRangesJsRef) {
        // Builds an immediately called function; for example, for player.buffered holding 0 to 10
        // and 20 to 30, the page answers [[0,10],[20,30]].
        return "(function (r) { var a = []; for (var i = 0; i < r.length; i++) { a.push([r.start(i), r.end(i)]); } return a; })("
                + timeRangesJsRef + ")";
    }

    private final List<TimeRange> ranges = new ArrayList<>();

    /**
     * An element that is not an array of at least two numbers throws JSONException and no object
     * is built.
     */
    public TimeRangesImpl(@NonNull JSONArray pairs) throws JSONException {
        for (int i = 0; i < pairs.length(); i++) {
            JSONArray pair = pairs.getJSONArray(i);
            ranges.add(new TimeRangeImpl(pair.getDouble(0), pair.getDouble(1)));
        }
    }

    @Override
    public int length() {
        return ranges.size();
    }

    @Override
    public double getStart(int index) {
        // An index outside 0 to length() - 1 throws IndexOutOfBoundsException from the list.
        return ranges.get(index).getStart();
    }

    @Override
    public double getEnd(int index) {
        return ranges.get(index).getEnd();
    }

    @NonNull
    @Override
    public Iterator<TimeRange> iterator() {
        return ranges.iterator();
    }

    @NonNull
    @Override
    public String toString() {
        // For example, TimeRanges[[0.0, 10.0], [20.0, 30.0]].
        return "TimeRanges" + ranges;
    }

    private static class TimeRangeImpl implements TimeRange {
        private final double start;
        private final double end;

        TimeRangeImpl(double start, double end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public double getStart() {
            return start;
        }

        @Override
        public double getEnd() {
            return end;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + start + ", " + end + "]";
        }
    }
}
