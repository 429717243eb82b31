package store;

import com.google.android.gms.tasks.Task;

/**
 * Keeps the last completed task of a result.
 */
public class ResultStore {
    public Task cachedTask;
}
