package com.ironsource.environment.thread;

import android.app.Activity;

import app.ui.CommonUtils;

/**
 * Runnable merged from several callbacks; kind picks the one. Kind 29: a course editor whose
 * course was just completed reports it and closes.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 29:
                Activity activity = (Activity) target;
                CommonUtils.putBooleanPref(activity, "key_need_refresh", true);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            default:
                return;
        }
    }
}
