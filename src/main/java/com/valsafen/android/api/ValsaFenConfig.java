package com.valsafen.android.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.ui.UIConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Configuration object of a ValsaFen instance. To create a {@code ValsaFenConfig} object, use {@link ValsaFenConfig.Builder}.
 *
 * Example usage:
 *
 * <pre class="prettyprint">
 *   ValsaFenConfig config = new ValsaFenConfig.Builder()
 *     .cssPaths("...")
 *     .jsPaths("...")
 *     .build();
 * </pre>
 *
 *
 * @see ValsaFenGlobal
 * @see Cache
 * @see SslSettings
 * @see WebViewSettings
 */
public class ValsaFenConfig {
    /**
     * Builder class for ValsaFenConfig
     */
    @SuppressWarnings("PMD.LongVariable")
    public static class Builder {
        /**
         * Builder defaults: null arrays mean "not set" and become empty lists in the built config.
         * A null castStrategy becomes MANUAL. A null liveOffset stays null.
         */
        private boolean multiSession = false;
        private boolean defaultCss = true;
        private boolean chromeless = false;
        private String[] cssPaths = null;
        private String[] jsPaths = null;
        private String[] jsPathsPre = null;
        private boolean googleIma = false;
        /**
         * Every analytics() call appends here and nothing clears it, so repeated calls accumulate.
         * Each build() copies the current contents, so descriptions added later do not reach
         * configs that were already built.
         */
        private List<AnalyticsDescription> analytics = new ArrayList<>();
        private AdsConfiguration ads = null;
        private UIConfiguration ui = null;
        private CastStrategy castStrategy = null;
        private Double liveOffset = null;

        /**
         * @param allowMixedContent This no longer has effect.
         *
         * @deprecated ** THIS IS UNAVAILABLE **.
         */
        @Deprecated
        public Builder allowMixedContent(boolean allowMixedContent) {
            // The argument is ignored. The call only returns the builder so existing chains still
            // compile.
            return this;
        }

        /**
         * Control whether the internal default-skin should be used. Default is true.
         *
         * @param defaultCss True if the default-skin should be enabled in the internal WebView, false otherwise.
         */
        public Builder defaultCss(boolean defaultCss) {
            this.defaultCss = defaultCss;
            return this;
        }

        /**
         * Control whether ValsaFen should use a multisession capable Media Drm Session instance when DRM is initialized.
         * Default is false.
         *
         * @param multiSession True if a multisession capable Media Drm Session should be used, false otherwise.
         */
        public Builder multiSession(boolean multiSession) {
            this.multiSession = multiSession;
            return this;
        }

        /**
         * Sets the css paths to be loaded by the WebView.
         *
         * @param cssPaths An array of string paths where css should be loaded from.
         */
        public Builder cssPaths(String... cssPaths) {
            // Stores the caller's array without copying it. Changes the caller makes to that array
            // before build() are picked up, and changes made after build() are not.
            this.cssPaths = cssPaths;
            return this;
        }

        /**
         * Sets the javascript paths to be loaded by the WebView.
         *
         * @param jsPaths An array of string paths where javascript should be loaded from.
         */
        public Builder jsPaths(String... jsPaths) {
            this.jsPaths = jsPaths;
            return this;
        }


        /**
         * Sets paths kept apart from jsPaths. They are exposed only through getJsPathsPre().
         * Calling it again replaces the earlier paths instead of adding to them.
         */
        public Builder jsPathsPre(String... jsPathsPre) {
            this.jsPathsPre = jsPathsPre;
            return this;
        }


        /**
         * Sets the chromeless feature. The default is false.
         *
         * @param chromeless chromeless feature.
         */
        public Builder chromeless(boolean chromeless) {
            this.chromeless = chromeless;
            return this;
        }

        /**
         * Sets the Google IMA feature. The default is false.
         *
         * @param googleIma Google IMA feature.
         */
        public Builder googleIma(boolean googleIma) {
            this.googleIma = googleIma;
            return this;
        }


        /**
         * Add analytics descriptions.
         *
         * @see AnalyticsDescription
         * @param descriptions An array of analytics descriptions.
         */
        public Builder analytics(AnalyticsDescription... descriptions) {
            // Arrays.asList throws NullPointerException for a null array, so pass no arguments
            // rather than null.
            analytics.addAll(Arrays.asList(descriptions));
            return this;
        }


        /**
         * Configuration of various ad-settings.
         *
         * @param ads The ad configuration.
         * @see AdsConfiguration
         */
        public Builder ads(AdsConfiguration ads) {
            this.ads = ads;
            return this;
        }


        /**
         * Specify which cast strategy to use.
         *
         * @param castStrategy The cast strategy to use.
         * @see CastStrategy
         */
        public Builder castStrategy(CastStrategy castStrategy) {
            this.castStrategy = castStrategy;
            return this;
        }


        /**
         * Set the custom UI-configuration.
         *
         * @param ui The UI configuration.
         * @see UIConfiguration
         */
        public Builder ui(UIConfiguration ui) {
            this.ui = ui;
            return this;
        }


        /**
         * A custom offset to control how far from the live point of an HLS stream the player starts playing.
         *
         * @param offset The custom offset for an HLS stream.
         */
        public Builder liveOffset(double offset) {
            // The primitive is boxed into a Double so that null can keep meaning "no custom
            // offset".
            this.liveOffset = offset;
            return this;
        }


        /**
         * Constructs a ValsaFenConfig instance.
         *
         * @return The constructed ValsaFenConfig instance.
         */
        public ValsaFenConfig build() {
            // Arrays.asList only wraps the arrays. The real copy happens when the constructor runs
            // addAll into the config's own lists.
            List<String> javascriptPaths = null;
            if(this.jsPaths != null)javascriptPaths = Arrays.asList(this.jsPaths);

            List<String> javascriptPathsPre = null;
            if(this.jsPathsPre != null)javascriptPathsPre = Arrays.asList(this.jsPathsPre);
            return new ValsaFenConfig(this.chromeless,
                    defaultCss,
                    this.cssPaths == null ? null : Arrays.asList(this.cssPaths),
                    javascriptPaths,
                    javascriptPathsPre,
                    googleIma,
                    this.analytics,
                    this.ads,
                    this.ui,
                    this.castStrategy,
                    this.liveOffset,
                    multiSession);
        }
    }

    private ValsaFenConfig(boolean chromeless, boolean defaultCss, @Nullable List<String> cssPaths, @Nullable List<String> jsPaths, @Nullable List<String> jsPathsPre, boolean googleIma, @Nullable List<AnalyticsDescription> analytics, @Nullable AdsConfiguration ads, @Nullable UIConfiguration ui, @Nullable CastStrategy castStrategy, @Nullable Double liveOffset, boolean multiSession) {
        super();
        this.multiSession = multiSession;
        this.chromeless = chromeless;
        this.defaultCss = defaultCss;
        // Falls back to MANUAL so that getCastStrategy() never returns null.
        if(castStrategy == null){
            this.castStrategy = CastStrategy.MANUAL;
        }else{
            this.castStrategy = castStrategy;
        }

        // The copies go into the final lists created at field initialisation. A null input leaves
        // its list empty, never null.
        if (cssPaths != null) this.cssPaths.addAll(cssPaths);
        if (jsPaths != null) this.jsPaths.addAll(jsPaths);
        if (jsPathsPre != null) this.jsPathsPre.addAll(jsPathsPre);
        this.googleIma = googleIma;
        if (analytics != null) this.analytics.addAll(analytics);
        this.ads = ads;
        this.ui = ui;
        this.liveOffset = liveOffset;
    }

    /**
     * Public shortcut for the private constructor: no pre-paths, ads or UI configuration, MANUAL
     * casting, no live offset and multiSession off.
     */
    public ValsaFenConfig(boolean chromeless, boolean defaultCss, @Nullable List<String> cssPaths, @Nullable List<String> jsPaths, boolean googleIma, @Nullable List<AnalyticsDescription> analytics) {
        this(chromeless, defaultCss, cssPaths, jsPaths, null, googleIma, analytics, null, null, null, null, false);
    }


    public boolean isChromeless() {
        return chromeless;
    }

    public boolean isMultiSession() {
        return multiSession;
    }

    public boolean defaultCss() {
        return defaultCss;
    }

    /**
     * Read-only view of the internal list rather than a copy. It is empty when no paths were
     * given.
     */
    @NonNull
    public List<String> getCssPaths() {
        return Collections.unmodifiableList(cssPaths);
    }

    @NonNull
    public List<String> getJsPaths() {
        return Collections.unmodifiableList(jsPaths);
    }

    public boolean isGoogleIma() {
        return googleIma;
    }

    @NonNull
    public List<AnalyticsDescription> getAnalytics() {
        return Collections.unmodifiableList(analytics);
    }

    @Nullable
    public AdsConfiguration getAds() {
        return ads;
    }

    @Nullable
    public UIConfiguration getUi() {
        return ui;
    }

    /**
     * Returns the internal list itself, not a read-only view like the other list getters.
     */
    public List<String> getJsPathsPre() {
        return jsPathsPre;
    }

    @NonNull
    public CastStrategy getCastStrategy() {
        return castStrategy;
    }

    @Nullable
    public Double getLiveOffset() {
        return liveOffset;
    }

    @NonNull
    private final boolean multiSession;

    private final boolean defaultCss;

    private final boolean chromeless;

    @NonNull
    private final List<String> cssPaths = new ArrayList<>();

    @NonNull
    private final List<String> jsPaths = new ArrayList<>();

    private final List<String> jsPathsPre = new ArrayList<>();

    private final boolean googleIma;

    @NonNull
    private final List<AnalyticsDescription> analytics = new ArrayList<>();

    @Nullable
    private final AdsConfiguration ads;

    @Nullable
    private final UIConfiguration ui;

    @NonNull
    private final CastStrategy castStrategy;

    @Nullable
    private final Double liveOffset;
}
