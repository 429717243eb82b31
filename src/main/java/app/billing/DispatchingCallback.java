/*
 * One callback object that stands in for several listener interfaces and forwards each call to the
 * object held in target. The kind number picks the branch for the ad-image and date callbacks.
 * Each method casts target to the type it expects, so an instance must only be registered for the
 * listener role that matches the kind and target it was built with. A mismatch fails with
 * ClassCastException when the callback fires, not at construction.
 */
package app.billing;

import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.my.target.c3_2;
import com.my.target.instreamads.InstreamAd;
import com.my.target.instreamads.InstreamAudioAd;
import com.my.target.l_2;
import com.my.target.m_2;
import com.my.target.q_2;
import com.my.target.u2_2;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import io.flutter.util.ViewUtils;

import java.util.List;

import app.schedule.list.CalendarFragment;

import app.handlers.DefaultHandler;

public final class DispatchingCallback implements ViewUtils.ViewVisitor, ConsumeResponseListener, PurchasesResponseListener, OnDateSelectedListener,
        l_2.b_2 {
    public final int kind;
    public final Object target;

    /**
     * The no-argument form fixes kind 4 and targets the shared DefaultHandler instance.
     */
    public DispatchingCallback() {
        this.kind = 4;
        DefaultHandler handler = DefaultHandler.INSTANCE;
        this.target = handler;
    }

    /**
     * Pairs a target with the kind that later switches read; nothing here checks that the two
     * match.
     */
    public DispatchingCallback(Object data, int i) {
        this.kind = i;
        this.target = data;
    }

    @Override
    public void a(q_2 audioBanner, m_2 imageData) {
        // Kind 5 goes to InstreamAd with the banner cast to u2_2. Every other kind, not just one
        // specific value, falls through to InstreamAudioAd with a c3_2 cast.
        switch (this.kind) {
            case 5: {
                InstreamAd.a((InstreamAd) this.target, (u2_2) audioBanner, imageData);
                break;
            }
            default: {
                InstreamAudioAd.a((InstreamAudioAd) this.target, (c3_2) audioBanner, imageData);
                break;
            }
        }
    }

    @Override
    public boolean run(View view) {
        // Here target must be a Class array; it is passed with the view to ViewUtils.b, whose
        // answer is returned as the visitor result.
        return ViewUtils.b((Class[]) this.target, view);
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        BillingConnector connector = (BillingConnector) target;

        connector.getClass();

        int responseCode = result.getResponseCode();
        connector.listener.getClass();
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchasesList) {
        PurchasesCallback handler = (PurchasesCallback) target;
        // The purchase list is forwarded as is, whatever the result code says.
        handler.onPurchases(purchasesList);
    }

    /**
     * Kind 3: a day picked in the main screen's month calendar; the calendar closes and the day
     * list moves to that day.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        switch (this.kind) {
            case 3: {
                CalendarFragment fragment = (CalendarFragment) this.target;
                fragment.hideCalendar(null, true);
                fragment.scrollToDate(date.getCalendar());
                break;
            }
            // Every kind other than 3 ignores date selections.
            default:
                break;
        }
    }
}
