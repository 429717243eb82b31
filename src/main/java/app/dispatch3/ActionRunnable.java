/*
 * Wraps one of fourteen deferred actions, chosen by an integer code, in a Runnable so it can be
 * posted and run later. The constructor only stores the code and two untyped arguments. run()
 * casts both arguments to the types its case expects and then performs the action, so the pair
 * must match the code or a ClassCastException is thrown when it runs.
 */
package app.dispatch3;

import android.app.job.JobParameters;
import android.content.Context;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.inmobi.media.J1_2;
import com.inmobi.media.L7_2;
import com.inmobi.media.O7_2;
import com.inmobi.media.qb;
import com.inmobi.media.w0_2;
import com.inmobi.media.x8_2;
import com.inmobi.media.y5;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.List;

import org.json.JSONObject;

import app.billing.BillingConnector;
import app.crash.ObservableVariable;
import app.flags.FlagStore;
import app.listeners.ClickListener;
import app.network.NetworkStateStream;
import app.schedule.list.CalendarFragment;
import app.sync.ListReceiver;
import app.ui.dialogs.BaseDialogFragment;
import snackbar.SnackbarUtils;

public final class ActionRunnable implements Runnable {
    public final Object first;
    public final Object second;
    /**
     * Selects the branch in run(). Any value outside 0 to 12 falls to the calendar scroll in the
     * default branch.
     */
    public final int kind;

    public ActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            // Cases 0 and 1 both call w0_2.a. The cast of second decides whether the qb or the
            // JSONObject overload is used.
            case 0: w0_2.a((w0_2) first, (qb) second); break;
            case 1: w0_2.a((w0_2) first, (JSONObject) second); break;
            case 2: x8_2.a((L7_2) first, (O7_2) second); break;
            case 3: y5.a((y5) first, (J1_2) second); break;
            // Tells the job service that the job described by second is finished, passing false so
            // the job is not rescheduled.
            case 4: { int ignored = JobInfoSchedulerService.b; ((JobInfoSchedulerService) first).jobFinished((JobParameters) second, false); break; }
            case 5: InMobiSdk.c((SdkInitializationListener) first, (String) second); break;
            case 6: ((BottomSheetBehavior) second).setState(((BaseDialogFragment) first).getSheetState()); break;
            case 7: ((NetworkStateStream) first).sink.success((List) second); break;
            case 8: LevelPlayNativeAd.e((LevelPlayNativeAd) first, (IronSourceError) second); break;
            // Clears the named flag by storing Boolean.FALSE under its key rather than removing
            // the key.
            case 9: ((FlagStore) first).setFlag((String) second, Boolean.FALSE); break;
            // The listener and key both come from the ObservableVariable in first; only the list
            // travels in second.
            case 10: ObservableVariable obs = (ObservableVariable) first; ((ListReceiver) obs.listener).onListReceived((String) obs.key, (List) second); break;
            // Builds billing flow parameters for the single SkuDetails in second and launches the
            // purchase flow through the connector's client and activity.
            case 11: { BillingConnector bc = (BillingConnector) first; BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails((SkuDetails) second).build(); bc.billingClient.launchBillingFlow(bc.activity, params); break; }
            // The snackbar is shown on the main activity's toolbar only while that activity is not
            // finishing. The Context in second resolves the message string, and the action button
            // gets a ClickListener over g with code 1.
            case 12: { androidx.appcompat.app.g_2 g = (androidx.appcompat.app.g_2) first; MainActivity main = (MainActivity) g.b; if (!main.isFinishing()){ SnackbarUtils sbk = SnackbarUtils.make(main.toolbar, ((Context) second).getString(2131951748), 0); sbk.setAction(2131952409, new ClickListener(g, 1)); sbk.show(); } break; }
            default: { CalendarFragment cf = (CalendarFragment) first; cf.scrollToDate(((CalendarDay) second).getCalendar()); break; }
        }
    }
}
