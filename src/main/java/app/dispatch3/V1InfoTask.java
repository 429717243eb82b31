/*
 * Runnable that passes the stored v1_2 caller and AdMetaInfo to a static v1_2 method: mode 0 calls
 * y and any other value calls x. The info is passed on as given, without checks.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v1_2;

public final class V1InfoTask implements Runnable {

    public final int mode;
    public final AdMetaInfo info;
    public final v1_2 caller;

    public V1InfoTask(v1_2 caller, AdMetaInfo info, int mode) {
        this.mode = mode;
        this.info = info;
        this.caller = caller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                v1_2.y(caller, info);
                return;
            default:
                v1_2.x(caller, info);
        }
    }
}
