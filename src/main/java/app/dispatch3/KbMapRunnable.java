/*
 * Defers a call that hands a parameter map to a Kb instance. run() uses Kb.a for code 0 and Kb.b
 * for every other code.
 */
package app.dispatch3;

import com.inmobi.media.Kb;

import java.util.Map;

public final class KbMapRunnable implements Runnable {
    public final Kb target;
    public final Map params;
    public final int kind;

    public KbMapRunnable(Kb target, Map params, int kind) {
        this.kind = kind;
        this.target = target;
        this.params = params;
    }

    @Override
    public void run() {
        if (kind == 0) Kb.a(target, params);
        else Kb.b(target, params);
    }
}
