package com.vungle.ads.internal.presenter;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Merged dismiss listener. Kind 2: closes the lock-screen time picker's activity when its dialog
 * goes away.
 */
public final class r_2 implements DialogInterface.OnDismissListener {
    public final Activity target;
    public final int kind;

    public r_2(Activity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 2:
                target.finish();
                break;
        }
    }
}
