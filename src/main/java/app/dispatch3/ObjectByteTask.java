/*
 * Runnable that passes a stored object and byte to a static method: mode 0 casts the object to
 * g0_2 and calls f0_2.a, and any other mode casts it to xb and calls xb.a, so a mismatched object
 * throws ClassCastException.
 */
package app.dispatch3;

import com.inmobi.media.f0_2;
import com.inmobi.media.g0_2;
import com.inmobi.media.xb;

public final class ObjectByteTask implements Runnable {

    public final int mode;
    public final byte value;
    public final Object caller;

    public ObjectByteTask(Object obj, byte value, int mode) {
        this.mode = mode;
        this.value = value;
        this.caller = obj;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                xb.a((xb) caller, value);
                return;
            case 0:
                f0_2.a((g0_2) caller, value);
        }
    }
}
