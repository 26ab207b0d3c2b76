/*
 * Holds one image url, with equals and hashCode both based only on that url, so two instances with
 * the same url are equal.
 */
package com.valsafen.android.api.source.metadata;

import java.util.Objects;

/**
 * An image shown by the Chromecast receiver.
 */
public class ChromecastMetadataImage {

    private final String src;

    public ChromecastMetadataImage(String url) {
        this.src = url;
    }

    public String getSrc() {
        return src;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets a null url match another null url, and Objects.hashCode gives 0 for
        // null, so the two methods stay consistent.
        return this == o || (o instanceof ChromecastMetadataImage && Objects.equals(src, ((ChromecastMetadataImage) o).src));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(src);
    }
}
