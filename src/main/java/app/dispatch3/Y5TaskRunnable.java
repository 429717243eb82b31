/*
 * Runs one call on a y5 instance chosen by code: y5.a for 0, y5.c for 1 and y5.b for any other
 * value.
 */
package app.dispatch3;

import com.inmobi.media.y5;

public final class Y5TaskRunnable implements Runnable {
    public final y5 target;
    public final int kind;

    public Y5TaskRunnable(y5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Code 0 is handled in the else branch of this negated test, yet it still maps to y5.a.
        if (kind != 0) {
            if (kind == 1) y5.c(target);
            else y5.b(target);
        } else {
            y5.a(target);
        }
    }
}
