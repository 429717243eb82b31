/*
 * A callback that receives the AppPurchase values produced by a purchase or details query.
 */
package com.meldaro.mrpillster.iap;

import java.util.List;

public interface IPurchaseUpdated {
	void onPurchasesUpdated(List<AppPurchase> proItem);
}
