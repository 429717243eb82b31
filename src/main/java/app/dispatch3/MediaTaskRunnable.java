/*
 * Defers a call on a C9_2 instance, running C9_2.a for code 0 and C9_2.b for any other code.
 */
package app.dispatch3;

import com.inmobi.media.C9_2;

public final class MediaTaskRunnable implements Runnable {
    public final C9_2 target;
    public final int kind;

    public MediaTaskRunnable(C9_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) C9_2.a(target);
        else C9_2.b(target);
    }
}
