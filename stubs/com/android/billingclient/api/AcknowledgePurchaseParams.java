package com.android.billingclient.api;

/**
 * Stand-in for the Play billing parameters of an acknowledge request.
 */
public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Builds the parameters. */
    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A missing token is accepted here, whereas Play billing's build throws.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
