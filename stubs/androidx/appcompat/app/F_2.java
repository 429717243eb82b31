package androidx.appcompat.app;

import android.content.Context;

/**
 * Declaration for a dead branch of events.EventScheduler: the delegate whose context takes its
 * receiver.
 */
public class F_2 {
    public Context m;
}
