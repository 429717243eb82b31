package com.my.target;

import app.billing.BillingConnector;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Shared runnable; [kind] selects the job. 28 hands a purchase token to the store through the
 * connector's client, and the listener hears the answer.
 */
public final class J_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object listener;

    public J_2(int kind, Object owner, Object payload, Object listener) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28: {
                BillingConnector connector = (BillingConnector) owner;
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken((String) payload).build();
                connector.billingClient.consumeAsync(params, (ConsumeResponseListener) listener);
                break;
            }
        }
    }
}
