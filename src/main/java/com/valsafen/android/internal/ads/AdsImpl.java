/*
 * Answers native queries about the page's ad state by running script on the page and turning the
 * JSON it returns into native ads and ad breaks. Each read request passes request a script and a
 * DataReader; request parses the page's answer and calls the callback with what the reader builds,
 * while requestPlaying parses its answer as a boolean instead. The script constants nest: the list
 * script uses the break script, which uses the ad script, so page objects that refer to each other
 * arrive as tree-shaped JSON. Listeners are registered with the shared PlayerEventDispatcher with
 * this object as their target.
 */
package com.valsafen.android.internal.ads;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Native mirror of the page's player.ads. Requests hand back the page's ad data as native ads and
 * ad breaks; skip and schedule run on the page.
 */
public class AdsImpl implements Ads, InternalEventDispatcher<AdEvent> {

    /**
     * The page expression every script here starts from; getJsRef also returns it as this object's
     * reference on the page.
     */
    public static final String ADS_JS = PlayerImpl.PLAYER_JS + ".ads";

    /**
     * Script function copying a page ad into plain data, without its break: the page's ad and
     * break refer to each other, which JSON can't hold.
     */
    private static final String AD_DATA_JS = "function (ad) { return {id: ad.id, type: ad.type, skipOffset: ad.skipOffset, "
            + "integration: ad.integration, companions: ad.companions, duration: ad.duration, mediaFiles: ad.mediaFiles, "
            + "resourceURI: ad.resourceURI, clickThrough: ad.clickThrough, creativeId: ad.creativeId, "
            + "wrapperCreativeIds: ad.wrapperCreativeIds, adSystem: ad.adSystem, wrapperAdSystems: ad.wrapperAdSystems, "
            + "wrapperAdIds: ad.wrapperAdIds}; }";

    /**
     * Script function copying a page ad break into plain data, with its ads.
     */
    private static final String AD_BREAK_DATA_JS = "function (adBreak) { return {timeOffset: adBreak.timeOffset, "
            + "maxDuration: adBreak.maxDuration, maxRemainingDuration: adBreak.maxRemainingDuration, "
            + "integration: adBreak.integration, ads: (adBreak.ads || []).map(" + AD_DATA_JS + ")}; }";

    /**
     * Script function turning a page list of ads into {adBreaks: [break data], ads: [entry]}: an
     * entry is {adBreak: index in adBreaks, index: index in that break's ads}, or {ad: ad data}
     * for an ad in no break. So ads of one break share that break.
     */
    private static final String AD_LIST_DATA_JS = "function (ads) { var adBreaks = []; "
            + "return {ads: (ads || []).map(function (ad) { "
            + "var adBreak = ad.adBreak, index = adBreak && adBreak.ads ? adBreak.ads.indexOf(ad) : -1; "
            + "if (index < 0) { return {ad: (" + AD_DATA_JS + ")(ad)}; } "
            + "if (adBreaks.indexOf(adBreak) < 0) { adBreaks.push(adBreak); } "
            + "return {adBreak: adBreaks.indexOf(adBreak), index: index}; }), "
            + "adBreaks: adBreaks.map(" + AD_BREAK_DATA_JS + ")}; }";

    /**
     * Runs scripts on the page; the code below treats each result as JSON text, with "null" when
     * the value is null.
     */
    private final JavaScript javaScript;
    private final PlayerEventDispatcher playerEventDispatcher;

    public AdsImpl(JavaScript javaScript, PlayerEventDispatcher playerEventDispatcher) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
    }

    @Override
    public String getJsRef() {
        return ADS_JS;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public <T extends AdEvent> void addEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.addEventListener(this, type, listener);
    }

    @Override
    public <T extends AdEvent> void removeEventListener(EventType<T> type, EventListener<? super T> listener) {
        playerEventDispatcher.removeEventListener(this, type, listener);
    }

    /**
     * Evaluates the script on the page and hands its JSON object (null when it gives none) to the
     * reader.
     */
    private <T> void request(String script, final RequestCallback<T> callback, final DataReader<T> reader) {
        javaScript.execute(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                JSONObject data;
                try {
                    // The page reports a null value as the text "null"; that, a Java null, and
                    // text that is not a JSON object, such as a number or a bare string that makes
                    // new JSONObject throw, all give null data.
                    data = value == null || "null".equals(value) ? null : new JSONObject(value);
                } catch (JSONException e) {
                    data = null;
                }
                // The reader runs even for null data, so every reader must handle it: the break
                // reader returns null, and AD_LIST_READER wraps null in the JSON wrapper.
                callback.handleResult(reader.read(data));
            }
        });
    }

    /**
     * Turns the page's parsed answer, possibly null, into the result handed to the callback.
     */
    private interface DataReader<T> {
        T read(@Nullable JSONObject data);
    }

    /**
     * Rebuilds the list the list script returns. Breaks are built first so entries can point into
     * them: an entry {adBreak: 1, index: 2} takes the third ad from the second break's getAds, so
     * ads of one break come from a single AdBreakImpl. An entry holding "ad" instead becomes a new
     * ad with no break.
     */
    private static final DataReader<List<Ad>> AD_LIST_READER = new DataReader<List<Ad>>() {
        @Override
        public List<Ad> read(@Nullable JSONObject data) {
            ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(data);
            List<AdBreakImpl> adBreaks = new ArrayList<>();
            ExceptionPrintingJSONArray adBreaksJson = new ExceptionPrintingJSONArray(json.has("adBreaks") ? json.getJSONArray("adBreaks") : null);
            for (int i = 0; i < adBreaksJson.length(); i++) {
                adBreaks.add(new AdBreakImpl(adBreaksJson.getJSONObject(i)));
            }
            List<Ad> ads = new ArrayList<>();
            ExceptionPrintingJSONArray adsJson = new ExceptionPrintingJSONArray(json.has("ads") ? json.getJSONArray("ads") : null);
            for (int i = 0; i < adsJson.length(); i++) {
                ExceptionPrintingJSONObject entry = new ExceptionPrintingJSONObject(adsJson.getJSONObject(i));
                // The test is only on "adBreak", so such an entry must also hold "index"; the list
                // script always writes both together.
                ads.add(entry.has("adBreak")
                        ? adBreaks.get(entry.getInt("adBreak")).getAds().get(entry.getInt("index"))
                        : AdImpl.create(entry.getJSONObject("ad"), null));
            }
            return ads;
        }
    };

    /**
     * property names a field of the page's ads object, such as "currentAds"; it is pasted into the
     * script unquoted, so it must be a plain identifier.
     */
    private void requestAds(String property, RequestCallback<List<Ad>> callback) {
        request("(" + AD_LIST_DATA_JS + ")(" + ADS_JS + "." + property + ")", callback, AD_LIST_READER);
    }

    @Override
    public void requestPlaying(final RequestCallback<Boolean> callback) {
        javaScript.execute(ADS_JS + ".playing", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Boolean.parseBoolean is true only for the text "true", ignoring case, so a null
                // value or "null" reads as false.
                callback.handleResult(Boolean.parseBoolean(value));
            }
        });
    }

    @Override
    public void skip() {
        // No result comes back, and nothing here checks whether an ad is playing before skipping.
        javaScript.execute(ADS_JS + ".skip();");
    }

    @Override
    public void requestCurrentAdBreak(RequestCallback<AdBreak> callback) {
        // The wrapper function returns null when the page has no current break; request then
        // passes null data, and the reader returns null instead of an empty break.
        request("(function (adBreak) { return adBreak ? (" + AD_BREAK_DATA_JS + ")(adBreak) : null; })(" + ADS_JS + ".currentAdBreak)",
                callback, new DataReader<AdBreak>() {
                    @Override
                    public AdBreak read(@Nullable JSONObject data) {
                        return data == null ? null : new AdBreakImpl(data);
                    }
                });
    }

    @Override
    public void requestCurrentAds(RequestCallback<List<Ad>> callback) {
        requestAds("currentAds", callback);
    }

    @Override
    public void requestScheduledAds(RequestCallback<List<Ad>> callback) {
        requestAds("scheduledAds", callback);
    }

    @Override
    public void schedule(@NonNull AdDescription adDescription) {
        // The description is serialized to JSON and pasted into the call as a literal object
        // argument.
        javaScript.execute(ADS_JS + ".schedule(" + ValsaFenSerializer.toJson(adDescription) + ");");
    }
}
