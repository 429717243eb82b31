package analytics;

import alerts.AlertDialogBuilder;

import push.StartupTask;

import java.util.ArrayList;

/**
 * The app's event hub. An event has a kind from 1 to 13 (1 app launched, 2 medication scheduled,
 * 3 to 5 wizard launched, skipped, finished, 6 to 8 prescription created, edited, deleted, 9 to 11
 * profile created, edited, deleted, 12 and 13 internal push shown and clicked) and may carry a
 * subject such as the push type. Every event goes to the startup tasks in the order they were
 * added.
 */
public final class Analytics {

    private static Analytics instance;

    public final ArrayList<StartupTask> startupTasks = new ArrayList<>();

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public final void logEvent(int kind) {
        logEvent(new AlertDialogBuilder(kind, null, 0));
    }

    public final void logEvent(AlertDialogBuilder event) {
        for (StartupTask task : startupTasks) {
            task.onEvent(event);
        }
    }
}
