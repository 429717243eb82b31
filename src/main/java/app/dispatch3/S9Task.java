/*
 * Runnable that passes the stored w0_2 caller and S9 value to a static w0_2 method: mode 0 calls b
 * and every other mode calls c.
 */
package app.dispatch3;

import com.inmobi.media.S9;
import com.inmobi.media.w0_2;

public final class S9Task implements Runnable {

    public final int mode;
    public final S9 s9;
    public final w0_2 caller;

    public S9Task(w0_2 caller, S9 s9, int mode) {
        this.mode = mode;
        this.s9 = s9;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                w0_2.b(caller, s9);
                return;
            default:
                w0_2.c(caller, s9);
        }
    }
}
