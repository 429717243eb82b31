package service;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Declaration for a messaging SDK internal that a merged callback names in a branch the app never
 * takes; the intent is not sent.
 */
public class ComponentCache {
    public static Task sendIntent(Context context, Intent intent, boolean flag) {
        return Tasks.forResult(null);
    }
}
