/*
 * Runs one argument-free call on a Q7_2 instance: C for code 0, x for code 1 and B for every other
 * code.
 */
package app.dispatch3;

import com.inmobi.media.Q7_2;

public final class Q7TaskRunnable implements Runnable {
    public final Q7_2 target;
    public final int kind;

    public Q7TaskRunnable(Q7_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) Q7_2.C(target);
        else if (kind == 1) Q7_2.x(target);
        else Q7_2.B(target);
    }
}
