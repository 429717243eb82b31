/*
 * Produces an ad signal by generating GMA query info for a placement. collectSignal packs the
 * dialog builder, signalHelper and result into a MenuState, and attaches it with the placement
 * string to a kind-0 QueryInfoCallback. It then picks an AdFormat from the ad type and starts
 * generation, and the callback later fills the result and finishes. Without a placement nothing is
 * generated: the result gets an error message and finishes at once.
 */
package app.ads;

import menu.AlertDialogBuilder;
import menu.MenuState;

import formats.AdType;

import helpers.SignalHelper;

import scar.DescriptorFactory;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import signals.SignalsResult;

public final class QueryInfoSignalProvider extends DescriptorFactory {
    public SignalHelper signalHelper;

    public QueryInfoSignalProvider(int i) {
        super(i);
    }

    @Override
    public final void collectSignal(Context context, String str, AdType adType, AlertDialogBuilder alertDialogBuilder, SignalsResult result) {
        AdRequest build = new AdRequest.Builder().build();
        SignalHelper helper = signalHelper;
        MenuState menuState = new MenuState(5, alertDialogBuilder, helper, result);
        QueryInfoCallback queryInfoCallback = new QueryInfoCallback(0);
        queryInfoCallback.query = str;
        queryInfoCallback.sink = menuState;
        int ordinal = adType.ordinal();
        AdFormat adFormat = AdFormat.INTERSTITIAL;
        // Ordinal 0 keeps INTERSTITIAL, 1 gives REWARDED, and 2 or any other ordinal gives BANNER.
        if (ordinal != 0) {
            adFormat = ordinal != 1 ? ordinal != 2 ? AdFormat.BANNER : AdFormat.BANNER : AdFormat.REWARDED;
        }
        QueryInfo.generate(context, adFormat, build, queryInfoCallback);
    }

    @Override
    public final void collectSignalWithoutPlacement(Context context, AdType adType, AlertDialogBuilder alertDialogBuilder, SignalsResult result) {
        result.errorMessage = "Operation Not supported: GMA v2000 - SCAR signal retrieval without a placementId not relevant.";
        alertDialogBuilder.finish();
    }
}
