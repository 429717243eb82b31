/*
 * Runnable that calls one of five static q1_2 methods with the stored caller: mode 0 runs e, 1
 * runs g, 2 runs d, 3 runs f, and any other value runs c.
 */
package app.dispatch3;

import com.inmobi.media.q1_2;

public final class Q1Task implements Runnable {

    public final int mode;
    public final q1_2 caller;

    public Q1Task(q1_2 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                q1_2.e(caller);
                return;
            case 1:
                q1_2.g(caller);
                return;
            case 2:
                q1_2.d(caller);
                return;
            case 3:
                q1_2.f(caller);
                return;
            default:
                q1_2.c(caller);
        }
    }
}
