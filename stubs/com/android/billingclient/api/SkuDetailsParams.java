package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing parameters of a product query.
 */
public final class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    /** Builds the parameters. */
    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String skuType) {
            params.skuType = skuType;
            return this;
        }

        /**
         * Unlike Play Billing, build() accepts an unset type or list instead of throwing.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
