/*
 * Wraps a deferred call as a Runnable with four untyped slots and an integer selector: kinds 0 to
 * 28 each have a branch, and every other value reaches the default branch. The constructors differ
 * only in where they accept a String or typed arguments, and each one stores the String in the
 * third slot, which is the slot the branches cast to String. Kind 3 cancels one work spec on every
 * scheduler in a list and then hands the same list to SchedulerRunner. Kind 27 resolves a
 * transport backend by name, decorates an event, runs an IndexedTask under a guard, and reports
 * the outcome to a ScheduleCallback, passing null on success or the exception.
 */
package app.dispatch2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.work.impl.WorkDatabase;

import backend.EventBackend;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.d5_2;
import com.applovin.impl.gc;
import com.applovin.impl.la;
import com.applovin.impl.ma;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.tb;
import com.applovin.impl.v_2;
import com.applovin.sdk.AppLovinAd;
import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.impl.g2_2;
import com.chartboost.sdk.impl.v1_2$a;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.A4_2;
import com.inmobi.media.Q5_2;
import com.inmobi.media.X5_2;
import com.inmobi.media.fc;
import com.ironsource.hq;
import com.ironsource.iq;
import com.ironsource.oq;
import com.my.target.ca;
import com.my.target.ea;
import com.my.target.f5_2;
import com.my.target.n2;
import com.my.target.ra;
import com.my.tracker.obfuscated.a1_2;
import com.my.tracker.obfuscated.c0_2;
import com.my.tracker.obfuscated.t_2;
import com.my.tracker.obfuscated.w0_2;
import com.my.tracker.personalize.PersonalizeApiClient;
import com.my.tracker.personalize.PersonalizeRequest;
import com.my.tracker.personalize.PersonalizeResponse;
import com.my.tracker.recsys.OfferRequest;
import com.vungle.ads.internal.executor.l_2;
import com.vungle.ads.internal.util.y_2;
import com.yandex.mobile.ads.impl.ly0;
import com.yandex.mobile.ads.impl.n01;
import com.yandex.mobile.ads.impl.pq0;
import com.yandex.mobile.ads.impl.qf0;
import com.yandex.mobile.ads.impl.sz;

import common.WorkKey;

import guard.WorkGuard;

import image.ImageTarget;

import io.appmetrica.analytics.impl.D0_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import kotlin.jvm.internal.A_2;

import persistence.EventStoreGuard;

import remotebackend.RemoteEventBackend;

import schedule.ScheduleCallback;

import scheduler.EventScheduler;

import tasks.IndexedTask;

import transport.EventTarget;
import transport.TransportEvent;

import workscheduling.SchedulerRunner;
import workscheduling.TaskScheduler;

import workstate.WorkConfig;

/** Runs one of several deferred calls with up to four arguments, selected by {@link #kind}. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Stores each argument in the slot of the same name, in parameter order.
     */
    public DispatchTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The String comes last in the parameter list but is stored in the third slot, and the third
     * parameter is stored in the fourth slot. Branches such as 4 and 19 expect this layout, with
     * the String in third and an object in fourth.
     */
    public DispatchTask(Object first, Object second, Object fourth, String third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * The String in second parameter position goes to the third slot, and the third parameter goes
     * to the second slot.
     */
    public DispatchTask(Object first, String third, Object second, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Typed for kinds 24 and 25: the A_2 argument goes to the fourth slot, sz to first, the String
     * to third, and the image target or view to second, which matches the casts in those branches.
     */
    public DispatchTask(A_2 fourth, sz first, String third, Object second, int kind) {
        this.kind = kind;
        this.fourth = fourth;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 0:
                com.chartboost.sdk.impl.a_2.a((Ad) first, (com.chartboost.sdk.impl.a_2) second, (String) third,
                        (A_2) fourth);
                return;
            case 1:
                g2_2.a((g2_2) first, (String) third, (String) second, (StartCallback) fourth);
                return;
            case 2:
                v1_2$a.a((v1_2$a) first, (Context) second, (com.chartboost.sdk.internal.Model.a_2) fourth,
                        (String) third);
                return;
            case 3:
                {
                    // The list is cast element by element in the loop, so an element that is not a
                    // TaskScheduler throws ClassCastException partway through cancelling. An empty
                    // list cancels nothing, but schedule is still called.
                    List schedulers = (List) first;
                    for (TaskScheduler scheduler : (List<TaskScheduler>) schedulers) {
                        scheduler.cancel(((WorkKey) second).specId);
                    }
                    // Cancellation of the spec id on every scheduler finishes before this call,
                    // and the same list object is passed on.
                    SchedulerRunner.schedule((WorkConfig) third, (WorkDatabase) fourth, schedulers);
                    return;
                }
            case 4:
                d5_2.c((d5_2) first, (com.applovin.impl.adview.a_2) second, (Activity) fourth, (String) third);
                return;
            case 5:
                gc.R((AppLovinAdViewEventListener) first, (AppLovinAd) second, (AppLovinAdView) third,
                        (AppLovinAdViewDisplayErrorCode) fourth);
                return;
            case 6:
                // The third slot is passed without a cast, so any object is accepted here.
                ma.b((ma) first, (la) second, third, (List) fourth);
                return;
            case 7:
                ImageViewUtils.d((com.applovin.impl.sdk.j_2) first, (String) third, (ImageView) second, (Uri) fourth);
                return;
            case 8:
                tb.b((tb) first, (Context) third, (AppLovinFullscreenAdViewObserver) fourth, (ViewGroup) second);
                return;
            case 9:
                v_2.a((v_2) first, (v_2.b_2) second, (String) third, (String) fourth);
                return;
            case 10:
                oq.i((Context) first, (hq) second, (iq) third, (Context) fourth);
                return;
            // Kinds 11 and 12 call the same method name on ea, and the compile-time cast of the
            // second slot (List or ca) chooses which overload runs.
            case 11:
                ((ea) first).a((List) second, (Map) third, (Context) fourth);
                return;
            case 12:
                ((ea) first).a((ca) second, (Map) third, (Context) fourth);
                return;
            // Unlike most kinds, this calls an instance method on the first slot instead of a
            // static helper.
            case 13:
                ((n2) first).a((String) third, (f5_2.a_2) second, (Context) fourth);
                return;
            case 14:
                ra.b((ra) first, (String) third, (f5_2.a_2) second, (Context) fourth);
                return;
            case 15:
                c0_2.b((Context) first, (a1_2) second, (com.my.tracker.obfuscated.p_2) third, (w0_2) fourth);
                return;
            case 16:
                t_2.c((ArrayList) first, (String) third, (t_2.b_2) second, (Context) fourth);
                return;
            case 17:
                PersonalizeApiClient.a((PersonalizeApiClient) first, (PersonalizeApiClient.OnCompleteListener) second,
                        (PersonalizeRequest) fourth, (String) third);
                return;
            case 18:
                // Here the third slot holds a PersonalizeRequest rather than a String, so this
                // task has to be built with the all-Object constructor.
                PersonalizeApiClient.c((PersonalizeApiClient) first, (PersonalizeApiClient.OnCompleteListener) second,
                        (PersonalizeRequest) third, (PersonalizeResponse) fourth);
                return;
            case 19:
                OfferRequest.b((OfferRequest.OnCompleteListener) first, (OfferRequest) second, (List) fourth,
                        (String) third);
                return;
            case 20:
                com.vungle.ads.internal.load.e_2.a((File) first, (com.vungle.ads.internal.load.e_2) second,
                        (com.vungle.ads.internal.downloader.n_2) third, (com.vungle.ads.internal.load.i) fourth);
                return;
            case 21:
                com.vungle.ads.internal.load.n_2.a((com.vungle.ads.internal.load.l_2) first, (y_2) second,
                        (com.vungle.ads.internal.downloader.p_2) third, (l_2) fourth);
                return;
            case 22:
                ly0.b((Context) first, (pq0) second, (ly0.a_2) third, (ly0) fourth);
                return;
            case 23:
                n01.a_2.a_3.b((n01) first, (n01.a_2.a_3) second, (qf0) third, (n01.a_2) fourth);
                return;
            case 24:
                // Kinds 24 and 25 share one slot layout and differ only in the type of the second
                // slot: ImageTarget for 24 and ImageView for 25.
                sz.e((A_2) fourth, (sz) first, (String) third, (ImageTarget) second);
                return;
            case 25:
                sz.g((A_2) fourth, (sz) first, (String) third, (ImageView) second);
                return;
            case 26:
                D0_2.a((D0_2) first, (String) third, (String) second, (PluginErrorDetails) fourth);
                return;
            case 27:
                {
                    EventTarget target = (EventTarget) second;
                    ScheduleCallback callback = (ScheduleCallback) third;
                    TransportEvent event = (TransportEvent) fourth;
                    EventScheduler scheduler = (EventScheduler) first;
                    Logger logger = EventScheduler.LOGGER;
                    try {
                        // A null result means no backend is registered under the target's name.
                        // That case is reported through the callback rather than thrown.
                        EventBackend backend = scheduler.backendRegistry.getBackend(target.backendName);
                        if (backend == null) {
                            String message = "Transport backend '" + target.backendName + "' is not registered";
                            logger.warning(message);
                            callback.onScheduled(new IllegalArgumentException(message));
                        } else {
                            // Casts the backend to RemoteEventBackend. A backend of any other type
                            // throws ClassCastException, which the catch below logs and passes to
                            // the callback.
                            TransportEvent decorated = ((RemoteEventBackend) backend).decorate(event);
                            WorkGuard guard = scheduler.guard;
                            // Wraps the scheduler, the target and the decorated event in an
                            // IndexedTask with selector 13 and runs it through the guard. The
                            // callback gets null only after runGuarded returns without throwing.
                            IndexedTask task = new IndexedTask(13, scheduler, target, decorated);
                            ((EventStoreGuard) guard).runGuarded(task);
                            callback.onScheduled(null);
                        }
                    } catch (Exception e) {
                        // Any exception from the lookup, the decoration or the guarded run is
                        // logged with its message and handed to the callback instead of escaping
                        // run.
                        logger.warning("Error scheduling event " + e.getMessage());
                        callback.onScheduled(e);
                    }
                    return;
                }
            case 28:
                X5_2.a((X5_2) first, (Context) second, (String) third, (Q5_2) fourth);
                return;
            default:
                // Handles every kind other than 0 through 28.
                fc.b((com.inmobi.media.h_2) first, (AdConfig) second, (com.inmobi.media.gc) third, (A4_2) fourth);
                return;
        }
    }
}
