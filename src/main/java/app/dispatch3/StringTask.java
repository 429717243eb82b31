/*
 * Runnable that forwards a stored p5_2 caller and one string to a static p5_2 method: mode 0 calls
 * a, 1 calls b, and any other value calls c.
 */
package app.dispatch3;

import com.inmobi.media.p5_2;

public final class StringTask implements Runnable {

    public final int mode;
    /**
     * Passed through unchanged to whichever method runs; null is not checked.
     */
    public final String argument;
    public final p5_2 caller;

    public StringTask(p5_2 caller, String arg, int mode) {
        this.mode = mode;
        this.caller = caller;
        this.argument = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                p5_2.a(caller, argument);
                return;
            case 1:
                p5_2.b(caller, argument);
                return;
            default:
                p5_2.c(caller, argument);
        }
    }
}
