package com.android.billingclient.api;

/**
 * Stand-in for the Play billing parameters of a consume request.
 */
public final class ConsumeParams {
    private String purchaseToken;

    ConsumeParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builds the parameters. */
    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, build() accepts a null purchase token instead of throwing.
         */
        public ConsumeParams build() {
            return params;
        }
    }
}
