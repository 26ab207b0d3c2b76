// Stand-in for the Cast framework's CastOptions (play-services-cast-framework, not served): the
// options an OptionsProvider gives, here the id of the receiver application a session launches.
package com.google.android.gms.cast.framework;

import android.support.annotation.Nullable;

public class CastOptions {

    @Nullable
    private final String receiverApplicationId;

    private CastOptions(@Nullable String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    @Nullable
    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static class Builder {
        @Nullable
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(@Nullable String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}
