package com.android.billingclient.api;

/**
 * Stand-in for the Play billing parameters of a purchase query.
 */
public final class QueryPurchasesParams {
    private String productType;

    QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    /** Builds the parameters. */
    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Unlike Play Billing, build() accepts an unset product type instead of throwing.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
