package com.android.billingclient.api;

/**
 * Stand-in for the Play billing parameters of a purchase flow.
 */
public final class BillingFlowParams {
    private SkuDetails skuDetails;

    BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /** Builds the parameters. */
    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * Unlike Play Billing, build() accepts unset SkuDetails instead of throwing.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
