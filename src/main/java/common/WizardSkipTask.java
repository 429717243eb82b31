/*
 * A Runnable that holds the wizard activity; kind selects what it does. Kind 1 opens the main
 * screen and closes the wizard, and any other kind does nothing.
 */
package common;

import android.content.Intent;

import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.wizard.WizardActivity;

/**
 * Leaves the first-run wizard. Kind 1: for the main screen.
 */
public final class WizardSkipTask implements Runnable {
    public final WizardActivity activity;
    public final int kind;

    public WizardSkipTask(WizardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // CLEAR_TOP closes any activities above an existing MainActivity in the task,
                // rather than stacking another copy on top.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
            default:
                return;
        }
    }
}
