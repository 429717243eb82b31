/*
 * Runnable that forwards a p5_2 caller and two strings, in their stored order, to one of five
 * static p5_2 methods.
 */
package app.dispatch3;

import com.inmobi.media.p5_2;

public final class TwoStringTask implements Runnable {

    public final int mode;
    public final p5_2 caller;
    public final String args1;
    public final String args2;

    public TwoStringTask(p5_2 caller, String arg1, String arg2, int mode) {
        this.mode = mode;
        this.caller = caller;
        this.args1 = arg1;
        this.args2 = arg2;
    }

    @Override
    public final void run() {
        switch (mode) {
            // default is listed first but only takes values other than 0 to 3: 0 calls a, 1 calls
            // d, 2 calls c, 3 calls e, and the rest call b.
            default:
                p5_2.b(caller, args1, args2);
                return;
            case 0:
                p5_2.a(caller, args1, args2);
                return;
            case 1:
                p5_2.d(caller, args1, args2);
                return;
            case 2:
                p5_2.c(caller, args1, args2);
                return;
            case 3:
                p5_2.e(caller, args1, args2);
        }
    }
}
