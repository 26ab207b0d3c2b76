package com.valsafen.android.api.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

/**
 * This class is used to feed the {@link Cache#createTask(com.valsafen.android.api.source.SourceDescription, CachingParameters)} method.
 *
 * With it you can :
 * <ul>
 *     <li>Set the amount of the content you want to cache.</li>
 *     <li>Set an expiration date for your caching task.</li>
 * </ul>
 */
public class CachingParameters {

    private final static String DEFAULT_AMOUNT = "100%";

    @NonNull
    private final String amount;

    @Nullable
    private final Date expirationDate;

    @Nullable
    private final Long bandwidth;

    /**
     * Constructor for CachingParameters object.
     *
     * @param amount         Amount of the content you want to cache. Examples : 50, 150, 50%.
     * @param expirationDate Expiration date for your caching task data.
     */
    @Deprecated
    public CachingParameters(@NonNull String amount, @Nullable Date expirationDate) {
        // This constructor always leaves bandwidth null; only the Builder can set it.
        this(amount, expirationDate, null);
    }

    private CachingParameters(@NonNull String amount, @Nullable Date expirationDate, @Nullable Long bandwidth) {
        // A null amount falls back to DEFAULT_AMOUNT. This way getAmount() never returns null,
        // even from a Builder whose amount() was never called.
        this.amount = amount == null ? DEFAULT_AMOUNT : amount;
        this.expirationDate = expirationDate;
        this.bandwidth = bandwidth;
    }

    /**
     * @return Amount of the content you want to cache.
     */
    @NonNull
    public String getAmount() {
        return amount;
    }

    /**
     * @return Expiration date for your caching task data.
     */
    public Date getExpirationDate() {
        return this.expirationDate;
    }

    /**
     * @return Bandwidth for your caching task.
     */
    public Long getBandwidth() {
        return this.bandwidth;
    }

    /**
     * Every field starts null. build() applies no checks beyond the amount fallback, so expiration
     * date and bandwidth stay null unless set.
     */
    public static class Builder {
        @Nullable
        private String amount;
        @Nullable
        private Date expirationDate;
        @Nullable
        private Long bandwidth;

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder expirationDate(Date expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        public Builder bandwidth(Long bandwidth) {
            this.bandwidth = bandwidth;
            return this;
        }

        public CachingParameters build() {
            return new CachingParameters(amount, expirationDate, bandwidth);
        }
    }
}
