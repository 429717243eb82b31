/*
 * Runnable that hands the stored i1_2 caller and AdMetaInfo to a static i1_2 method when run: mode
 * 0 calls a, and the default label, though written first, takes every other mode and calls b.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.i1_2;

public final class AdMetaInfoTask implements Runnable {

    public final int mode;
    public final AdMetaInfo info;
    public final i1_2 caller;

    public AdMetaInfoTask(i1_2 caller, AdMetaInfo info, int mode) {
        this.mode = mode;
        this.info = info;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                i1_2.b(caller, info);
                return;
            case 0:
                i1_2.a(caller, info);
        }
    }
}
