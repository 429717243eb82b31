/*
 * Defers a W_2.a call that carries a stored target, time, flag and M9_2 value. The
 * KeyEvent.Callback field holds either a View or an Activity, and the code decides which cast is
 * applied and so which overload runs.
 */
package app.dispatch3;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.M9_2;
import com.inmobi.media.W_2;

public final class KeyEventRunnable implements Runnable {
    public final W_2 target;
    public final KeyEvent.Callback callback;
    public final long time;
    public final boolean flag;
    public final M9_2 extra;
    public final int kind;

    public KeyEventRunnable(W_2 target, KeyEvent.Callback callback, long time, boolean flag, M9_2 extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.time = time;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Code 0 requires the callback to be a View, while any other code casts it to Activity. A
        // mismatched pair therefore fails with ClassCastException when run, not at construction.
        if (kind == 0) W_2.a(target, (View) callback, time, flag, extra);
        else W_2.a(target, (Activity) callback, time, flag, extra);
    }
}
