/*
 * Runs one of four calls on an M6_2 instance chosen by code: d for 0, e for 1, a for 2 and b for
 * any other value.
 */
package app.dispatch3;

import com.inmobi.media.M6_2;

public final class M6TaskRunnable implements Runnable {
    public final M6_2 target;
    public final int kind;

    public M6TaskRunnable(M6_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) M6_2.d(target);
        else if (kind == 1) M6_2.e(target);
        else if (kind == 2) M6_2.a(target);
        else M6_2.b(target);
    }
}
