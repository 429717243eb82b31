package androidx.preference;

import android.os.Handler;

/**
 * The adapter of a preference list, as far as its expand button reaches it: the handler and the
 * runnable that sync the list with the preferences.
 */
public class t_2 {
    public Handler handler;
    public Runnable syncRunnable;
}
