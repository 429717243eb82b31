/*
 * Defers a call on a J5_2 instance. run() invokes J5_2.b for code 0 and J5_2.a for any other code.
 */
package app.dispatch3;

import com.inmobi.media.J5_2;

public final class J5TaskRunnable implements Runnable {
    public final J5_2 target;
    public final int kind;

    public J5TaskRunnable(J5_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) J5_2.b(target);
        else J5_2.a(target);
    }
}
