/*
 * The in-app purchase contract the app drives: onCreate first, then queries for owned items or
 * item details, purchases and deleteAll, and onDestroy last. Results come back through
 * IPurchaseUpdated callbacks.
 */
package com.meldaro.mrpillster.iap;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.List;

public interface IIAPManager {
	void onCreate(Activity activity, @NonNull IIAPManagerListener listener);

	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void startPurchase(String itemId, String type);

	void getOwnedItems(String type, @NonNull IPurchaseUpdated listener);
	void getDetails(String type, List<String> iapList, @NonNull IPurchaseUpdated listener);
	void deleteAll();

}
