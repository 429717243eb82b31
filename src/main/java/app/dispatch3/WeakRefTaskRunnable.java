/*
 * Defers a call that receives a WeakReference, so the referent may already be cleared by the time
 * it runs. Code 0 calls x7.b and other codes call x7.a.
 */
package app.dispatch3;

import com.inmobi.media.x7;

import java.lang.ref.WeakReference;

public final class WeakRefTaskRunnable implements Runnable {
    public final WeakReference ref;
    public final int kind;

    public WeakRefTaskRunnable(int kind, WeakReference ref) {
        this.kind = kind;
        this.ref = ref;
    }

    @Override
    public void run() {
        if (kind == 0) x7.b(ref);
        else x7.a(ref);
    }
}
