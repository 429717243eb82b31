/*
 * Runnable that calls a static f8_2 method with the stored caller: mode 0 runs b and any other
 * mode runs a, which is the reverse of the letter order.
 */
package app.dispatch3;

import com.inmobi.media.f8_2;

public final class F8Task implements Runnable {

    public final int mode;
    public final f8_2 caller;

    public F8Task(f8_2 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                f8_2.a(caller);
                return;
            case 0:
                f8_2.b(caller);
        }
    }
}
