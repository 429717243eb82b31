/*
 * Runnable that calls a static p5_2 method with the stored caller when run: mode 0 calls a, 1
 * calls c, and every other value calls b.
 */
package app.dispatch3;

import com.inmobi.media.p5_2;

public final class P5Task implements Runnable {

    public final int mode;
    public final p5_2 caller;

    public P5Task(p5_2 caller, int mode) {
        this.mode = mode;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                p5_2.a(caller);
                return;
            case 1:
                p5_2.c(caller);
                return;
            default:
                p5_2.b(caller);
        }
    }
}
