/*
 * Bundles an owner, a boolean flag and a payload so one class can serve as several unrelated
 * callbacks, and the interface method that runs decides how owner and payload are cast. As a
 * consent-form load listener it stores the loaded form on the ConsentRequester and, when flag is
 * set, shows it on the payload Activity. As a SuccessContinuation it returns a finished Task
 * holding the StoredResult, first caching that Task on the ResultStore when flag is set. As a
 * Continuation it passes the task through, except that on Android O or later a result of 402 sends
 * the payload Intent through ComponentCache instead. The other two methods forward their fields
 * unchanged to static helpers.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.applovin.impl.tl;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.impl.cy;
import com.yandex.mobile.ads.impl.iz1;

import dispatch.DispatchCallback;
import executor.TaskExecutor;
import function.Function;
import service.ComponentCache;
import store.ResultStore;
import store.StoredResult;

import java.util.List;

public final class ConsentCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, Continuation, SuccessContinuation, Function, cy.g_2.a_2 {
    /**
     * Each callback method casts owner and payload to a different type, so an instance must only
     * receive the callback that matches the constructor it was built with.
     */
    public final Object owner;
    public final boolean flag;
    public final Object payload;

    public ConsentCallback(ConsentRequester owner, boolean flag, Activity activity) {
        this.owner = owner;
        this.flag = flag;
        this.payload = activity;
    }

    /**
     * flag is always true here, so then(Object) on such an instance stores its result in the
     * store's cachedTask.
     */
    public ConsentCallback(ResultStore store, StoredResult result) {
        this.owner = store;
        this.flag = true;
        this.payload = result;
    }

    public ConsentCallback(boolean flag, Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public List a(int i, iz1 item, int[] insertItems) {
        final var self = (cy) owner;
        final var req = (cy.c_2) payload;
        return cy.e(self, req, flag, i, item, insertItems);
    }

    @Override
    public Object apply(Object o) {
        final tl result = (tl) o;
        return com.applovin.impl.sdk.ad.b_2.R((com.applovin.impl.sdk.ad.b_2) owner, (MotionEvent) payload, flag, result);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        final var owner = (ConsentRequester) this.owner;
        owner.consentForm = consentForm;

        if (flag) {
            final Activity activity = (Activity) payload;
            // Mode 1 makes the dismiss listener request consent again without forcing it, whether
            // or not the form reported an error.
            consentForm.show(activity, new ConsentDismissListener(owner, activity, 1));
        }
    }

    @Override
    public Task then(Object o) {
        final ResultStore owner = (ResultStore) this.owner;
        final var flag = this.flag;
        final var e = (StoredResult) payload;

        if (flag) {
            // Locks the store itself so this write to cachedTask does not interleave with other
            // code that synchronizes on the same store.
            synchronized (owner) {
                owner.cachedTask = Tasks.forResult(e);
            }
        }
        return Tasks.forResult(e);
    }

    @Override
    public Object then(Task task) {
        var task1 = task;
        // On Android O and later a 402 result is handed on to ComponentCache
        if (!PlatformVersion.isAtLeastO() || (((Integer) task1.getResult()).intValue() != 402)) {
            return task1;
        }

        return ComponentCache.sendIntent((Context) owner, (Intent) payload, flag).continueWith(new TaskExecutor(1), new DispatchCallback(25));
    }
}
