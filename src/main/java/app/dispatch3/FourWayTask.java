/*
 * Runnable that calls one of four static i5_2 methods with the stored caller: mode 0 runs d, 1
 * runs c, 2 runs e, and any other value, negatives included, runs b.
 */
package app.dispatch3;

import com.inmobi.media.i5_2;

public final class FourWayTask implements Runnable {

    public final int mode;
    public final i5_2 caller;

    public FourWayTask(i5_2 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                i5_2.d(caller);
                return;
            case 1:
                i5_2.c(caller);
                return;
            case 2:
                i5_2.e(caller);
                return;
            default:
                i5_2.b(caller);
        }
    }
}
