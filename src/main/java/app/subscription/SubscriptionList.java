/*
 * Keeps subscriptions in a mutable list; getSubscriptions returns that same list, so changes made
 * through it are kept.
 */
package app.subscription;

import app.model.SubscriptionProvider;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionList implements SubscriptionProvider {

    public final ArrayList subscriptions = new ArrayList<>();

    @Override
    public final List getSubscriptions() {
        return this.subscriptions;
    }

}
