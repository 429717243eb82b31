/*
 * Runnable that calls a static method with the stored w0_2 caller: mode 0 runs p0_2.a, mode 1 runs
 * p0_2.b, and any other value runs w0_2.d.
 */
package app.dispatch3;

import com.inmobi.media.p0_2;
import com.inmobi.media.w0_2;

public final class W0Task implements Runnable {

    public final int mode;
    public final w0_2 caller;

    public W0Task(w0_2 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                w0_2.d(caller);
                return;
            case 0:
                p0_2.a(caller);
                return;
            case 1:
                p0_2.b(caller);
        }
    }
}
