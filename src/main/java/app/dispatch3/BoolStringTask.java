/*
 * Runnable that forwards a stored p5_2 caller, boolean and string to a static p5_2 method when
 * run: mode 0 goes to a and every other value goes to b.
 */
package app.dispatch3;

import com.inmobi.media.p5_2;

public final class BoolStringTask implements Runnable {

    public final int mode;
    public final boolean flag;
    public final String text;
    public final p5_2 caller;

    public BoolStringTask(p5_2 caller, boolean flag, String text, int mode) {
        this.mode = mode;
        this.caller = caller;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Written first, yet default only takes modes other than 0, since Java matches case
            // labels regardless of their order.
            default:
                p5_2.b(caller, flag, text);
                return;
            case 0:
                p5_2.a(caller, flag, text);
        }
    }
}
