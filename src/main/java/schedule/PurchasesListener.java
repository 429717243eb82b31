package schedule;

import java.util.ArrayList;

/**
 * Receives the result of a purchase query.
 */
public interface PurchasesListener {
    void onPurchasesReady(ArrayList result);

    void onNoPurchases();
}
