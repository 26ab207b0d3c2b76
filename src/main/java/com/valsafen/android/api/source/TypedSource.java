/*
 * Holds one playable source: a required src string plus optional DRM configuration, source type,
 * live offset, experimental-rendering flag and SSAI description. Every instance passes through the
 * private constructor, whether from the public constructors, from replaceSource via
 * createTypedSource, or from Builder.build, so the non-null src check applies to all of them.
 * Fields are final, so changing a source means building a new instance, as replaceSource does.
 */
package com.valsafen.android.api.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;

import java.util.Objects;

/**
 * A Source
 */
public class TypedSource {
    /**
     * Never null once constructed; the private constructor throws NullPointerException otherwise.
     */
    private final String src;
    private final DRMConfiguration drm;
    private final SourceType type;
    /**
     * Boxed so that null can stand for no offset; both public constructors pass null.
     */
    private final Double liveOffset;
    private final boolean experimentalRendering;
    private final SsaiDescription ssai;

    /**
     * Create a new TypedSource
     *
     * @param src path to the source
     */
    public TypedSource(String src) {
        this(src, null, null, null, false, null);
    }

    /**
     * Create a new TypedSource
     *
     * @param src path to the source
     * @param drm the DRMConfiguration if a source is encrypted. Nullable
     * @param type the type of the source. Nullable
     */
    public TypedSource(String src, @Nullable DRMConfiguration drm, @Nullable SourceType type) {
        this(src, drm, type, null, false, null);
    }

    /**
     * Only place the fields are assigned; drm, type, liveOffset and ssai are stored as given, null
     * included.
     */
    private TypedSource(String src, DRMConfiguration drm, SourceType type, Double liveOffset, boolean useExperimentalRendering, @Nullable SsaiDescription ssai) {
        if (src == null) {
            throw new NullPointerException("The src parameter can not be null");
        }
        this.src = src;
        this.drm = drm;
        this.type = type;
        this.liveOffset = liveOffset;
        experimentalRendering = useExperimentalRendering;
        this.ssai = ssai;
    }

    /**
     * Sole caller is replaceSource; it forwards every argument unchanged to the private
     * constructor.
     */
    @NonNull
    private static TypedSource createTypedSource(String src, DRMConfiguration drm, SourceType type, Double liveOffset, boolean useExperimentalRendering, @Nullable SsaiDescription ssai) {
        return new TypedSource(src, drm, type, liveOffset, useExperimentalRendering, ssai);
    }

    public String getSrc() {
        return src;
    }

    @Nullable
    public DRMConfiguration getDrm() {
        return drm;
    }

    @Nullable
    public SourceType getType() {
        return type;
    }

    public Double getLiveOffset() {
        return liveOffset;
    }

    public SsaiDescription getSsai() {
        return ssai;
    }

    public boolean isExperimentalRenderingEnabled() {
        return experimentalRendering;
    }

    /**
     * Returns a new instance whose src is replaced and whose other five fields are copied from
     * typedSource; a null src throws NullPointerException.
     */
    protected static TypedSource replaceSource(TypedSource typedSource, String src) {
        return createTypedSource(src, typedSource.drm, typedSource.type, typedSource.liveOffset, typedSource.experimentalRendering, typedSource.ssai);
    }

    /**
     * Value equality over all six fields; type is compared by reference, while the other objects
     * use Objects.equals, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TypedSource)) return false;
        TypedSource typedSource = (TypedSource) obj;
        return experimentalRendering == typedSource.experimentalRendering &&
                Objects.equals(src, typedSource.src) &&
                Objects.equals(drm, typedSource.drm) &&
                type == typedSource.type &&
                Objects.equals(liveOffset, typedSource.liveOffset) &&
                Objects.equals(ssai, typedSource.ssai);
    }

    /**
     * Hashes the same six fields that equals compares, so equal instances get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(src, drm, type, liveOffset, experimentalRendering, ssai);
    }

    /**
     * Collects values without checks; src may stay unset until build, which throws
     * NullPointerException if it is still null.
     */
    public static class Builder {
        private String src;
        private DRMConfiguration drm;
        private SourceType type;
        private Double liveOffset;
        private boolean experimentalRendering;
        private SsaiDescription ssai;

        public static Builder typedSource() {
            return new Builder();
        }

        public static Builder typedSource(String src) {
            return typedSource().src(src);
        }

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder drm(DRMConfiguration drm) {
            this.drm = drm;
            return this;
        }

        public Builder type(SourceType type) {
            this.type = type;
            return this;
        }

        public Builder liveOffset(Double liveOffset) {
            this.liveOffset = liveOffset;
            return this;
        }

        /**
         * Stays false when never called, matching what the public constructors pass.
         */
        public Builder setExperimentalRenderingEnabled(boolean useExperimentalRendering) {
            experimentalRendering = useExperimentalRendering;
            return this;
        }

        public Builder ssai(SsaiDescription ssai) {
            this.ssai = ssai;
            return this;
        }

        /**
         * Calls the private constructor directly; each field never set on the builder arrives as
         * null or false.
         */
        public TypedSource build() {
            return new TypedSource(src, drm, type, liveOffset, experimentalRendering, ssai);
        }
    }
}
