package app.billing;

import java.util.ArrayList;

/**
 * Told the products or purchases that a billing query returned, as {@link PurchaseInfo} items.
 */
public interface PurchaseListener {
    void onPurchasesLoaded(ArrayList list);
}
