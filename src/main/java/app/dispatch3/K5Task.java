/*
 * Runnable that invokes a static k5 method on the stored caller, chosen when run: mode 0 calls z,
 * mode 1 calls B, and every other value falls to x.
 */
package app.dispatch3;

import com.inmobi.media.k5;

public final class K5Task implements Runnable {

    public final int mode;
    public final k5 caller;

    public K5Task(k5 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                k5.z(caller);
                return;
            case 1:
                k5.B(caller);
                return;
            default:
                k5.x(caller);
        }
    }
}
