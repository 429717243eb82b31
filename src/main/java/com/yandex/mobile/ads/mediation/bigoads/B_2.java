package com.yandex.mobile.ads.mediation.bigoads;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Merged task listener. Kind 18: the in-app review flow is over; nothing follows.
 */
public final class B_2 implements OnCompleteListener<Void> {
    public final int kind;

    public B_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Void> task) {
    }

    /**
     * Declaration for the version an SDK reports, named in a branch the app never takes.
     */
    public final String d(Context context) {
        return "";
    }
}
