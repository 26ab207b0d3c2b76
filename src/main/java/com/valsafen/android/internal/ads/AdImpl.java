/*
 * Builds native ad objects from the JSON the page hands back for one ad. create picks the class: a
 * Google IMA integration wins over the type, then "linear" and "nonlinear" choose their
 * subclasses, and any other type falls back to AdImpl itself. The base constructor reads the
 * fields every kind shares (id, type, skip offset, integration and companions), and each subclass
 * constructor calls it first before reading its own keys from the same object. readIntegration and
 * readStrings are helpers shared by create, the constructor and the subclasses.
 */
package com.valsafen.android.internal.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.api.ads.Ad;
import com.valsafen.android.api.ads.AdBreak;
import com.valsafen.android.api.ads.CompanionAd;
import com.valsafen.android.api.event.ads.AdIntegrationKind;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad as the page describes it, in the break it belongs to (null when it is in none).
 */
public class AdImpl implements Ad {

    /**
     * create compares these with equals, so matching is case-sensitive; a type that matches
     * neither still yields a plain AdImpl.
     */
    static final String TYPE_LINEAR = "linear";
    static final String TYPE_NONLINEAR = "nonlinear";

    private final String id;
    private final String type;
    private final int skipOffset;
    @Nullable
    private final AdBreak adBreak;
    /**
     * Filled once in the constructor, in the order the page lists the companions; getCompanions
     * returns this list itself, not a copy.
     */
    private final List<CompanionAd> companions = new ArrayList<>();
    @Nullable
    private final AdIntegrationKind integration;

    /**
     * Package-private, so callers go through create to get the right subclass. The break is passed
     * in rather than read, since the ad data the page script builds carries no link back to its
     * break.
     */
    AdImpl(ExceptionPrintingJSONObject json, @Nullable AdBreak adBreak) {
        this.id = json.getString("id");
        this.type = json.getString("type");
        this.skipOffset = json.getInt("skipOffset");
        this.adBreak = adBreak;
        this.integration = readIntegration(json);
        // A missing "companions" key gives the wrapper null instead of calling getJSONArray on an
        // absent key; the same pattern is used for every optional array in this package.
        ExceptionPrintingJSONArray companionsJson = new ExceptionPrintingJSONArray(json.has("companions") ? json.getJSONArray("companions") : null);
        for (int i = 0; i < companionsJson.length(); i++) {
            companions.add(new CompanionAdImpl(new ExceptionPrintingJSONObject(companionsJson.getJSONObject(i))));
        }
    }

    /**
     * Makes the kind of ad the data describes: a Google IMA ad by its integration, otherwise a
     * linear or non-linear ad by its type.
     */
    @NonNull
    static Ad create(@Nullable JSONObject json, @Nullable AdBreak adBreak) {
        ExceptionPrintingJSONObject ad = new ExceptionPrintingJSONObject(json);
        // Integration is checked before type, so an IMA ad whose type is "linear" still becomes a
        // GoogleImaAdImpl and gets none of LinearAdImpl's fields.
        if (readIntegration(ad) == AdIntegrationKind.GOOGLE_IMA) {
            return new GoogleImaAdImpl(ad, adBreak);
        }
        String type = ad.getString("type");
        if (TYPE_LINEAR.equals(type)) {
            return new LinearAdImpl(ad, adBreak);
        }
        if (TYPE_NONLINEAR.equals(type)) {
            return new NonLinearAdImpl(ad, adBreak);
        }
        return new AdImpl(ad, adBreak);
    }

    /**
     * @return the integration the page names, or null when it names none.
     */
    @Nullable
    static AdIntegrationKind readIntegration(ExceptionPrintingJSONObject json) {
        // The name is wrapped in JSON quotes so the serializer receives a JSON string literal, the
        // form it parses into an AdIntegrationKind.
        return json.has("integration")
                ? (AdIntegrationKind) ValsaFenSerializer.fromJson(JSONObject.quote(json.getString("integration")), AdIntegrationKind.class)
                : null;
    }

    /**
     * Reads the named array of strings in the page's order; each call returns a new list, so a
     * caller may keep it as its own field.
     */
    @NonNull
    static List<String> readStrings(ExceptionPrintingJSONObject json, String name) {
        ExceptionPrintingJSONArray array = new ExceptionPrintingJSONArray(json.has(name) ? json.getJSONArray(name) : null);
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getSkipOffset() {
        return skipOffset;
    }

    @Nullable
    @Override
    public AdBreak getAdBreak() {
        return adBreak;
    }

    @Override
    public List<CompanionAd> getCompanions() {
        return companions;
    }

    @Nullable
    @Override
    public AdIntegrationKind getIntegration() {
        return integration;
    }
}
