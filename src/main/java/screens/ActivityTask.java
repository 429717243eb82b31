package screens;

import android.os.AsyncTask;

import app.backup.BackupFragment;

import com.meldaro.mrpillster.main.MainActivity;

/**
 * Drawer work for the main screen, run as a task. Kind 0 opens the backup and export screen once
 * the task has run, unless the activity is finishing by then.
 */
public final class ActivityTask extends AsyncTask<Object, Void, Object> {
    public final MainActivity activity;
    public final int kind;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        switch (kind) {
            case 0:
                if (!activity.isFinishing()) {
                    activity.clearBackStack(activity.getSupportFragmentManager(), true);
                    activity.addFragmentToBackStack(activity.getSupportFragmentManager(), new BackupFragment());
                }
                break;
        }
    }
}
