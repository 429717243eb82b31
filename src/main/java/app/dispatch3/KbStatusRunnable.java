/*
 * Defers delivery of an InMobiAdRequestStatus to a Kb instance. run() calls Kb.b for code 0 and
 * Kb.a for any other code, which is the reverse of the mapping in the map variant.
 */
package app.dispatch3;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Kb;

public final class KbStatusRunnable implements Runnable {
    public final Kb target;
    public final InMobiAdRequestStatus status;
    public final int kind;

    public KbStatusRunnable(Kb target, InMobiAdRequestStatus status, int kind) {
        this.kind = kind;
        this.target = target;
        this.status = status;
    }

    @Override
    public void run() {
        if (kind == 0) Kb.b(target, status);
        else Kb.a(target, status);
    }
}
