package com.valsafen.android.api.source.metadata;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ChromecastMetadataDescription contains metadata that gets sent to a chromecast receiver when casting.
 */
public class ChromecastMetadataDescription extends MetadataDescription {
    private ChromecastMetadataDescription() {
    }

    /**
     * Wraps metadata that arrived as a plain map.
     * @param map map to wrap
     */
    private ChromecastMetadataDescription(Map<String, Object> map) {
        super(map);
    }

    /**
     * Construct a ChromecastMetadataDescription
     * @param images an optional list of images associated with the metadata
     * @param releaseDate an optional string formatted with the release date of the content
     * @param title an optional string formatted with the title of the content
     * @param subtitle an optional string formatted with the subtitle of the content
     * @param type an optional type of content
     */
    public ChromecastMetadataDescription(@Nullable List<ChromecastMetadataImage> images, @Nullable String releaseDate, @Nullable String title, @Nullable String subtitle, @Nullable ChromecastMetadataType type) {
        // The getters read values back under these fixed keys. Renaming a key here breaks the
        // matching getter.
        put("images", images);
        put("releaseDate", releaseDate);
        put("title", title);
        put("subtitle", subtitle);
        // A missing type becomes GENERIC, so getType() never returns null for instances built
        // through this constructor.
        put("type", type == null ? ChromecastMetadataType.GENERIC : type);
    }

    /**
     * @return all given images associated with this metadata
     */
    @Nullable
    public List<ChromecastMetadataImage> getImages() {
        // This cast throws ClassCastException if the entry is not a List. Element types are not
        // checked here.
        List<ChromecastMetadataImage> images = (List<ChromecastMetadataImage>) get("images");
        // Callers cannot change the list through this view, but changes to the backing list still
        // show through it.
        return images == null ? null : Collections.unmodifiableList(images);
    }

    /**
     * @return the release date as a formatted string of the content described in this metadata
     */
    @Nullable
    public String getReleaseDate() {
        return (String) get("releaseDate");
    }

    /**
     * @return the title as a formatted string of the content described in this metadata
     */
    @Nullable
    public String getTitle() {
        return (String) get("title");
    }

    /**
     * @return the subtitle as a formatted string of the content described in this metadata
     */
    @Nullable
    public String getSubtitle() {
        return (String) get("subtitle");
    }

    /**
     * @return the type of content described in this metadata
     */
    public ChromecastMetadataType getType() {
        // This can be null only for a description created without a "type" entry, for example one
        // wrapped from a map.
        return (ChromecastMetadataType) get("type");
    }

    /**
     * Builder for a {@link ChromecastMetadataDescription}
     */
    public static class Builder {
        private List<ChromecastMetadataImage> images;
        private String releaseDate;
        private String title;
        private String subtitle;
        private ChromecastMetadataType type;

        /**
         * Start a new builder for ChromecastMetadataDescription
         *
         * @return a new builder to be further configured and then used to build a ChromecastMetadataDescription
         */
        public static Builder chromecastMetadata() {
            return new Builder();
        }

        /**
         * @param images all images to add to the metadata
         * @return the builder
         */
        public Builder images(ChromecastMetadataImage... images) {
            // The list is backed by the varargs array and has a fixed size. A caller who passes an
            // array and later changes it also changes this list. Each call replaces earlier images
            // and does not add to them.
            this.images = Arrays.asList(images);
            return this;
        }

        /**
         * Convenience method for quickly building images with the given urls.
         * <p>
         * Note: if you want more control over building the image object, please use {@link #images(ChromecastMetadataImage...)} instead.
         *
         * @param urls string urls to create images for
         * @return the builder
         */
        public Builder images(String... urls) {
            // Each URL becomes one image, in order. A call with no URLs gives an empty list, not
            // null.
            List<ChromecastMetadataImage> images = new ArrayList<>(urls.length);
            for (String url : urls) {
                images.add(new ChromecastMetadataImage(url));
            }
            this.images = images;
            return this;
        }

        /**
         * @param type The type of the content described in the metadata
         * @return the builder
         */
        public Builder type(ChromecastMetadataType type) {
            this.type = type;
            return this;
        }

        /**
         * @param releaseDate The release date of the content described in the metadata
         * @return the builder
         */
        public Builder releaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
            return this;
        }

        /**
         * @param title The title of the content described in the metadata
         * @return the builder
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param subtitle The subtitle of the content described in the metadata
         * @return the builder
         */
        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Build the {@link ChromecastMetadataDescription}
         *
         * @return the newly configured {@link ChromecastMetadataDescription}
         */
        public ChromecastMetadataDescription build() {
            // Fields that were never set are passed as null; type then defaults to GENERIC.
            return new ChromecastMetadataDescription(images, releaseDate, title, subtitle, type);
        }
    }
}
