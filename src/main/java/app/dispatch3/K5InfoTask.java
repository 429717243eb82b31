/*
 * Runnable that passes the stored k5 caller and AdMetaInfo to a static k5 method on run: mode 0
 * calls A and any other mode calls y; the info is passed as given.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.k5;

public final class K5InfoTask implements Runnable {

    public final int mode;
    public final AdMetaInfo info;
    public final k5 caller;

    public K5InfoTask(k5 caller, AdMetaInfo info, int mode) {
        this.mode = mode;
        this.info = info;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                k5.y(caller, info);
                return;
            case 0:
                k5.A(caller, info);
        }
    }
}
