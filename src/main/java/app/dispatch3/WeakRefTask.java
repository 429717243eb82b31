/*
 * Runnable that passes a w0_2 caller and a WeakReference to a static u0_2 method: mode 0 goes to b
 * and other values go to a.
 */
package app.dispatch3;

import com.inmobi.media.u0_2;
import com.inmobi.media.w0_2;

import java.lang.ref.WeakReference;

public final class WeakRefTask implements Runnable {

    public final int mode;
    public final w0_2 caller;
    /**
     * Only a WeakReference is held, so this task does not keep the referent alive, and the
     * reference may already be cleared when run is called.
     */
    public final WeakReference refer;

    public WeakRefTask(w0_2 caller, WeakReference ref, int mode) {
        this.mode = mode;
        this.caller = caller;
        this.refer = ref;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                u0_2.a(caller, refer);
                return;
            case 0:
                u0_2.b(caller, refer);
        }
    }
}
