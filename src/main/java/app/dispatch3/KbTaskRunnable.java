/*
 * Runs one of three argument-free calls on a Kb instance: Kb.a for code 0, Kb.c for code 1 and
 * Kb.b for anything else.
 */
package app.dispatch3;

import com.inmobi.media.Kb;

public final class KbTaskRunnable implements Runnable {
    public final Kb target;
    public final int kind;

    public KbTaskRunnable(Kb target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) Kb.a(target);
        else if (kind == 1) Kb.c(target);
        else Kb.b(target);
    }
}
