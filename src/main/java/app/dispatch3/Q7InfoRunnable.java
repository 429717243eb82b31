/*
 * Defers passing AdMetaInfo to a Q7_2 instance. run() passes the same target and info to Q7_2.z
 * for code 0 and to Q7_2.A for any other code.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.Q7_2;

public final class Q7InfoRunnable implements Runnable {
    public final Q7_2 target;
    public final AdMetaInfo info;
    public final int kind;

    public Q7InfoRunnable(Q7_2 target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override
    public void run() {
        if (kind == 0) Q7_2.z(target, info);
        else Q7_2.A(target, info);
    }
}
