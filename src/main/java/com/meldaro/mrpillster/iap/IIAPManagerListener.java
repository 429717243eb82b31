/*
 * A purchase listener that is also told when the purchase manager finishes setup.
 */
package com.meldaro.mrpillster.iap;

public interface IIAPManagerListener extends IPurchaseUpdated {
	void onIAPManagerInitialized();
}
