package com.valsafen.android.api.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.addescription.ValsaFenAdDescription;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.source.metadata.MetadataDescription;
import com.valsafen.android.api.source.vr.VRConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A description of a video asset. The lists passed in are kept as given, not copied, so later
 * changes to them by the caller show through the getters, equals and hashCode.
 */
public class SourceDescription {
    private final List<TypedSource> sources;
    private final List<AdDescription> ads;
    private final List<TextTrackDescription> textTracks;
    private final List<AnalyticsDescription> analytics;
    private final String poster;
    private final MetadataDescription metadata;
    private final VRConfiguration vr;

    /**
     * The description of a video asset.
     */
    public SourceDescription(String src) {
        // Single-source shortcut. A null src throws NullPointerException from TypedSource.
        this(Collections.singletonList(new TypedSource(src)), null, null, null, null);
    }

    /**
     * The description of a video asset.
     *
     * @param sources The sources that can be played inside the source description
     * @param ads The ads that must be played in the source description
     * @param textTracks The text tracks of the source description
     * @param poster The link to the poster image
     */
    public SourceDescription(@NonNull List<TypedSource> sources, @Nullable List<AdDescription> ads, @Nullable List<TextTrackDescription> textTracks, @Nullable String poster) {
        // Analytics, metadata and VR configuration are left unset.
        this(sources, ads, textTracks, poster, null, null);
    }

    /**
     * The description of a video asset.
     *
     * @param sources The sources that can be played inside the source description
     * @param ads The ads that must be played in the source description
     * @param textTracks The text tracks of the source description
     * @param poster The link to the poster image
     * @param analytics The analytics description
     */
    public SourceDescription(@NonNull List<TypedSource> sources, @Nullable List<AdDescription> ads, @Nullable List<TextTrackDescription> textTracks, @Nullable String poster, @Nullable List<AnalyticsDescription> analytics) {
        this(sources, ads, textTracks, poster, analytics, null);
    }

    /**
     * The description of a video asset.
     *
     * @param sources The sources that can be played inside the source description
     * @param ads The ads that must be played in the source description
     * @param textTracks The text tracks of the source description
     * @param poster The link to the poster image
     * @param analytics The analytics description
     * @param metadata an instance of MetadataDescription
     */
    public SourceDescription(@NonNull List<TypedSource> sources, @Nullable List<AdDescription> ads, @Nullable List<TextTrackDescription> textTracks, @Nullable String poster, List<AnalyticsDescription> analytics, @Nullable MetadataDescription metadata) {
        this(sources, ads, textTracks, poster, analytics, metadata, null);
    }

    /**
     * Every public constructor, the builder and the replace helpers end here. Only sources is
     * required. Null ads, text tracks or analytics become empty lists, so their getters never
     * return null and null and empty compare equal. Poster, metadata and vr stay null when not
     * given.
     */
    private SourceDescription(@NonNull List<TypedSource> sources, @Nullable List<AdDescription> ads, @Nullable List<TextTrackDescription> textTracks, @Nullable String poster, List<AnalyticsDescription> analytics, @Nullable MetadataDescription metadata, @Nullable VRConfiguration vr) {
        if (sources == null) {
            throw new NullPointerException("sources parameter is not allowed to be null");
        }
        this.sources = sources;
        // Each missing list gets its own new ArrayList, so no two instances share a default list.
        this.ads = ads == null? new ArrayList<>() : ads;
        this.textTracks = textTracks == null ? new ArrayList<>(): textTracks;
        this.analytics = analytics == null ? new ArrayList<>() : analytics;
        this.poster = poster;
        this.metadata = metadata;
        this.vr = vr;
    }

    /**
     * Returns a new description that shares every other field, including the same list objects,
     * with the given one, which is left unchanged. Null ads become an empty list.
     */
    protected static SourceDescription replaceAds(SourceDescription sourceDescription, List<AdDescription> ads) {
        return createSourceDescription(sourceDescription.sources, ads, sourceDescription.textTracks, sourceDescription.poster, sourceDescription.analytics, sourceDescription.metadata, sourceDescription.vr);
    }

    /**
     * Returns a new description with only the sources replaced. Null sources throw
     * NullPointerException here.
     */
    protected static SourceDescription replaceSources(SourceDescription sourceDescription, List<TypedSource> sources) {
        return createSourceDescription(sources, sourceDescription.ads, sourceDescription.textTracks, sourceDescription.poster, sourceDescription.analytics, sourceDescription.metadata, sourceDescription.vr);
    }

    @NonNull
    private static SourceDescription createSourceDescription(List<TypedSource> sources, List<AdDescription> ads, List<TextTrackDescription> textTracks, String poster, List<AnalyticsDescription> analytics, MetadataDescription metadataDescription, VRConfiguration vrConfiguration) {
        return new SourceDescription(sources, ads, textTracks, poster, analytics, metadataDescription, vrConfiguration);
    }

    public List<TypedSource> getSources() {
        // This is a read-only view, not a copy. Writes through it throw
        // UnsupportedOperationException, but changes to the underlying list stay visible.
        return Collections.unmodifiableList(this.sources);
    }

    public List<AdDescription> getAds() {
        return Collections.unmodifiableList(this.ads);
    }

    public List<TextTrackDescription> getTextTracks() {
        return Collections.unmodifiableList(this.textTracks);
    }

    public List<AnalyticsDescription> getAnalytics() {
        return Collections.unmodifiableList(this.analytics);
    }

    @Nullable
    public String getPoster() {
        return poster;
    }

    @Nullable
    public MetadataDescription getMetadata() { return this.metadata; }

    @Nullable
    public VRConfiguration getVRConfiguration() {
        return vr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceDescription)) return false;
        SourceDescription that = (SourceDescription) o;
        // The lists are compared element by element in order, so the same sources in a different
        // order are not equal.
        return Objects.equals(sources, that.sources) &&
                Objects.equals(ads, that.ads) &&
                Objects.equals(textTracks, that.textTracks) &&
                Objects.equals(analytics, that.analytics) &&
                Objects.equals(poster, that.poster) &&
                Objects.equals(metadata, that.metadata) &&
                Objects.equals(vr, that.vr);
    }

    @Override
    public int hashCode() {

        // Uses the same seven fields as equals, keeping equal instances at equal hash codes.
        return Objects.hash(sources, ads, textTracks, analytics, poster, metadata, vr);
    }

    /**
     * All lists start empty, and each list method appends, so repeated calls add to the list
     * rather than replace it. For poster, metadata and vr the last call wins. build() hands over
     * the builder's own lists, so using the builder after build() also changes the descriptions
     * already built.
     */
    public static class Builder {
        private List<TypedSource> sources = new ArrayList<>();
        private List<AdDescription> ads = new ArrayList<>();
        private List<TextTrackDescription> textTracks = new ArrayList<>();
        private List<AnalyticsDescription> analytics = new ArrayList<>();
        private String poster;
        private MetadataDescription metadata;
        private VRConfiguration vr;

        public static Builder sourceDescription() {
            return new Builder();
        }

        public static Builder sourceDescription(String... urls) {
            return sourceDescription().sources(urls);
        }

        public static Builder sourceDescription(TypedSource... sources) {
            return Builder.sourceDescription().sources(sources);
        }

        public Builder sources(String... urls) {
            // A null url throws NullPointerException from TypedSource, leaving the entries added
            // before it in place.
            for (String src : urls) {
                sources.add(new TypedSource(src));
            }
            return this;
        }

        public Builder sources(TypedSource... sources) {
            // Unlike the String overload, this adds null elements without checking.
            this.sources.addAll(Arrays.asList(sources));
            return this;
        }

        public Builder ads(AdDescription... ads) {
            this.ads.addAll(Arrays.asList(ads));
            return this;
        }

        public Builder ads(String... urls) {
            for (String src : urls) {
                // Plain urls are wrapped as ValsaFenAdDescription.
                ads.add(new ValsaFenAdDescription(src));
            }
            return this;
        }

        public Builder textTracks(TextTrackDescription... textTracks) {
            this.textTracks.addAll(Arrays.asList(textTracks));
            return this;
        }

        public Builder textTracks(String... urls) {
            for (String url : urls) {
                // Each url gets the defaults of TextTrackDescription(String): not default, with no
                // kind, language or label. A null url throws.
                this.textTracks.add(new TextTrackDescription(url));
            }
            return this;
        }

        public Builder analytics(AnalyticsDescription... analytics) {
            this.analytics.addAll(Arrays.asList(analytics));
            return this;
        }

        public Builder vrConfiguration(VRConfiguration vrConfiguration) {
            this.vr = vrConfiguration;
            return this;
        }

        public Builder poster(String poster) {
            this.poster = poster;
            return this;
        }

        public Builder metadata(MetadataDescription metadata) {
            this.metadata = metadata;
            return this;
        }

        public SourceDescription build() {
            return createSourceDescription(sources, ads, textTracks, poster, analytics, metadata, vr);
        }
    }
}
