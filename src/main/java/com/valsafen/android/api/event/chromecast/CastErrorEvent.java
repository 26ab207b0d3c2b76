/*
 * An event carrying a Chromecast error, built by FACTORY from the page's event JSON. The factory
 * reads the nested "error" object's errorCode and description strings into a CastError. The date
 * comes from DateUtil.extractEventDate.
 */
package com.valsafen.android.api.event.chromecast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cast.chromecast.ChromecastImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when an error occurs in Chromecast casting.
 */
public class CastErrorEvent extends ChromecastEvent<CastErrorEvent> {

    static final EventFactory<CastErrorEvent, ChromecastImpl> FACTORY = new EventFactory<CastErrorEvent, ChromecastImpl>() {
        @Override
        public CastErrorEvent createEvent(JavaScript javaScript, EventTypeImpl<CastErrorEvent, ChromecastImpl> eventType, JSONObject json, ChromecastImpl context) {
            // The factory always builds a CastError, even when both strings come back null.
            // Callers of getError on a factory-made event therefore receive an object whose fields
            // may be null.
            ExceptionPrintingJSONObject error = new ExceptionPrintingJSONObject(new ExceptionPrintingJSONObject(json).getJSONObject("error"));
            return new CastErrorEvent(eventType, DateUtil.extractEventDate(json),
                    new CastError(error.getString("errorCode"), error.getString("description")));
        }
    };

    /**
     * The constructor accepts null here, but the factory above never passes it.
     */
    private final CastError error;

    /**
     * The constructor is protected, so events come from FACTORY or from subclasses.
     */
    protected CastErrorEvent(EventType<CastErrorEvent> type, Date date, @Nullable CastError error) {
        super(type, date);
        this.error = error;
    }

    /**
     * @return the error that occurred.
     */
    @Nullable
    public CastError getError() {
        return error;
    }

    @NonNull
    @Override
    public String toString() {
        return "CastErrorEvent{" +
                "error=" + error +
                "} " + super.toString();
    }
}
