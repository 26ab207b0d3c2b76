/*
 * Groups the per-key-system license settings for one source: FairPlay, PlayReady, Widevine and
 * Clear Key, any of which may be null. The nested Builder offers one static starter per key system
 * and chainable setters for the rest, so a configuration can carry several key systems at once;
 * build passes them to the public constructor. Equality and hashing cover all four slots and defer
 * to each slot's own equals.
 */
package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

import java.util.Objects;

/**
 * DRM configuration.
 * <p>
 * Use {@link DRMConfiguration.Builder} to easily build a DRM configuration.
 */
public class DRMConfiguration {

    /**
     * PlayReady and Widevine use the base key system type, while FairPlay and Clear Key use
     * subclasses that add a certificate URL and decryption keys.
     */
    private final FairPlayKeySystemConfiguration fairplay;
    private final KeySystemConfiguration playready;
    private final KeySystemConfiguration widevine;
    private final ClearkeyKeySystemConfiguration clearkey;

    /**
     * @param clearkey Sets the Clear Key DRM configuration.
     */
    public DRMConfiguration(@Nullable FairPlayKeySystemConfiguration fairplay, @Nullable KeySystemConfiguration playready, @Nullable KeySystemConfiguration widevine, @Nullable ClearkeyKeySystemConfiguration clearkey) {
        this.fairplay = fairplay;
        this.playready = playready;
        this.widevine = widevine;
        this.clearkey = clearkey;
    }

    /**
     * Get the Fairplay DRM configuration.
     * @return FairplayKeySystemConfiguration the DRM configuration for Fairplay.
     */
    @Nullable
    public FairPlayKeySystemConfiguration getFairplay() {
        return fairplay;
    }

    /**
     * Get the Playready DRM configuration.
     * @return KeySystemConfiguration the DRM configuration for Playready.
     */
    @Nullable
    public KeySystemConfiguration getPlayready() {
        return playready;
    }

    /**
     * Get the Widevine DRM configuration.
     * @return KeySystemConfiguration the DRM configuration for Widevine.
     */
    @Nullable
    public KeySystemConfiguration getWidevine() {
        return widevine;
    }

    /**
     * Get the Clear Key DRM configuration.
     * @return ClearkeyKeySystemConfiguration the DRM configuration for Clear Key.
     */
    @Nullable
    public ClearkeyKeySystemConfiguration getClearkey() {
        return clearkey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than an exact class check, so a subclass instance can compare
        // equal to a base one.
        if (!(o instanceof DRMConfiguration)) return false;
        DRMConfiguration that = (DRMConfiguration) o;
        // Two null slots match; non-null slots are compared with their own equals, which for key
        // systems covers the URL, headers, query parameters, credentials and license type.
        return Objects.equals(fairplay, that.fairplay) &&
                Objects.equals(playready, that.playready) &&
                Objects.equals(widevine, that.widevine) &&
                Objects.equals(clearkey, that.clearkey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fairplay, playready, widevine, clearkey);
    }

    public static class Builder {
        private FairPlayKeySystemConfiguration fairplay;
        private KeySystemConfiguration playready;
        private KeySystemConfiguration widevine;
        private ClearkeyKeySystemConfiguration clearkey;

        /**
         * Each static starter creates a fresh builder with one slot filled, and further setters
         * can add other key systems; for example, widevineDrm(w).playready(p).build() fills two
         * slots and leaves FairPlay and Clear Key null.
         */
        public static Builder fairplayDrm(FairPlayKeySystemConfiguration fairplay) {
            return new Builder().fairplay(fairplay);
        }

        public static Builder playreadyDrm(KeySystemConfiguration playready) {
            return new Builder().playready(playready);
        }

        public static Builder widevineDrm(KeySystemConfiguration widevine) {
            return new Builder().widevine(widevine);
        }

        public static Builder clearkeyDrm(ClearkeyKeySystemConfiguration clearkey) {
            return new Builder().clearkey(clearkey);
        }


        public Builder fairplay(FairPlayKeySystemConfiguration fairplay) {
            this.fairplay = fairplay;
            return this;
        }

        public Builder playready(KeySystemConfiguration playready) {
            this.playready = playready;
            return this;
        }

        public Builder widevine(KeySystemConfiguration widevine) {
            this.widevine = widevine;
            return this;
        }

        public Builder clearkey(ClearkeyKeySystemConfiguration clearkey) {
            this.clearkey = clearkey;
            return this;
        }

        /**
         * Slots that were never set stay null in the result.
         */
        public DRMConfiguration build() {
            return new DRMConfiguration(fairplay, playready, widevine, clearkey);
        }
    }
}
