/*
 * Full-screen content callback that InterstitialLoadCallback attaches to loaded interstitials;
 * both overridden events return without further action.
 */
package app.ads2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullScreenCallback extends FullScreenContentCallback {
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        adError.getMessage();
    }

    public final void onAdShowedFullScreenContent() {
    }
}
