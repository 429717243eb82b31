/*
 * Holds an A4_2 target, a string identifier, a flag and a D1_2 operation until run, then forwards
 * all four unchanged and in that order.
 */
package app.dispatch3;

import com.inmobi.media.A4_2;
import com.inmobi.media.D1_2;
import com.inmobi.media.Y1_2;

/**
 * A Runnable implementation that passes its arguments to one of two Y1_2 callbacks, chosen by mode.
 */
public final class FlagTaskRunnable implements Runnable {

    /**
     * Selects the Y1_2 method: 0 calls b and every other value calls a; the field is final, so the
     * choice can't change after construction.
     */
    public final int mode;
    public final boolean flag;

    public final A4_2 target;
    public final D1_2 operation;
    public final String identifier;

    public FlagTaskRunnable(A4_2 target, String identifier, boolean flag, D1_2 operation, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.operation = operation;
        this.target = target;
        this.identifier = identifier;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                Y1_2.a(target, identifier, flag, operation);
                return;
            case 0:
                Y1_2.b(target, identifier, flag, operation);
        }
    }
}
