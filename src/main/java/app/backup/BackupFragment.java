/*
 * Runs the backup screen. It wires the backup and restore buttons, the auto-backup switch and the
 * menu, and starts each cloud operation through the DriveBackupManager it creates on attach. When
 * no Drive service exists, a cloud action asks for sign-in with a request code. onActivityResult
 * later uses that code to build the service and run a follow-up. Results come back through
 * BackupCallback, BackupStatusListener and the listeners they chain; these end loading and call
 * syncCloud to refresh the shown backup details. Sharing copies the database into the cache dir
 * and hands it to a share chooser.
 */
package app.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import app.callbacks.MultiTaskCallback;
import app.listeners.SwitchCheckedListener;
import behaviors.BackPressHandler;
import app.reminder.Dose;
import app.reminder.Pausable;
import app.reminder.Resumable;
import screens.ContentFragment;
import app.handlers.DelayedScrollRunnable;
import helpers.ExistingPolicyHelper;
import app.ui.CommonUtils;
import app.ui.DialogClickListener;
import snackbar.SnackbarUtils;

public class BackupFragment extends ContentFragment implements BackPressHandler, Dose, Pausable, Resumable {
    /**
     * Created in onAttach, so every method here assumes the fragment is attached.
     */
    public DriveBackupManager backupManager;
    public TextView summaryText;
    public TextView detailText;
    /**
     * Set in onViewCreated. Its visibility is the loading state that handleBackPressed reads.
     */
    public View progressView;
    public View backupButton;
    public View restoreButton;
    public Switch autoBackupSwitch;
    /**
     * Stays null until the options menu is created, which is why pause and resume check it.
     */
    public Menu optionsMenu;

    @Override
    public final boolean handleBackPressed() {
        // Back is ignored while the progress view is visible: the press is taken and the back
        // stack stays untouched.
        if (progressView.getVisibility() != View.VISIBLE) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return true;
    }

    @Override
    public final int getPriority() {
        return R.string.title_cloud_backup;
    }

    @Override
    public final int getItemId() {
        return -1;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_backup;
    }

    @Override
    public final String getTitle() {
        return "Backup";
    }

    public final void deleteFromCloud() {
        // Loading goes on first, so the buttons stay disabled while sign-in or the query runs.
        setLoading(true);
        DriveBackupManager manager = backupManager;
        // Mode 1 only affects onRestoreStatus, where it takes the cloud branch.
        BackupCallback backupCallback = new BackupCallback(this, 1);
        if (manager.driveService == null) {
            // Request code 3 leads onActivityResult into its sign-in follow-up branch.
            manager.requestSignIn(3);
        } else {
            manager.queryBackupFile().addOnCompleteListener(new MultiTaskCallback(27, manager, backupCallback));
        }
    }

    /**
     * Unlike deleteFromCloud and syncCloud, this does not turn loading on itself. The chain is
     * queryDriveFiles, then BackupCompleteListener mode 1, then mode 0.
     */
    public final void restoreFromCloud() {
        DriveBackupManager manager = backupManager;
        // Mode 3 takes the cloud branch of onRestoreStatus, which logs only RestoreResult.FAILED.
        BackupCallback backupCallback = new BackupCallback(this, 3);
        if (manager.driveService == null) {
            // Code 1 is picked up again in onActivityResult after a successful sign-in.
            manager.requestSignIn(1);
        } else {
            manager.queryDriveFiles().addOnCompleteListener(new BackupCompleteListener(manager, backupCallback, 1));
        }
    }

    public final void shareBackupFile() {
        Context context = getContext();
        // The copy always has the same name in the cache dir, so each share replaces the previous
        // one.
        String tempPath = ExistingPolicyHelper.concat(context.getCacheDir().getPath(), "/mr_pillster.backup");
        File file = new File(tempPath);
        // A stale copy is removed first, and mkdirs makes sure the cache folder exists before the
        // file is created.
        if (file.exists()) file.delete();
        file.getParentFile().mkdirs();
        // flush the write-ahead log into the database file before it is copied
        try {
            Cursor cursor = com.bumptech.glide.e_2.a_5.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(full);", null);
            try {
                cursor.moveToNext();
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
        }
        // the database is only copied when the file could be created
        try {
            file.createNewFile();
            // On an IOException an error is shown and the share sheet does not open.
            CommonUtils.copyStreamToFile(
                    context.getContentResolver().openInputStream(
                            Uri.fromFile(new File(context.getDatabasePath("pillster.db").getPath()))
                    ), file);
        } catch (IOException e) {
            // The partial copy is deleted so no incomplete file is left behind.
            file.delete();
            SnackbarUtils.make(getView(), getString(R.string.error_could_not_read_backup_data), 0).show();
            return;
        }
        // The authority is the package name plus .file.provider. FileProvider throws if no
        // provider with that authority is declared for the app.
        Uri fileUri = FileProvider.getUriForFile(
                getContext(), getContext().getPackageName() + ".file.provider", new File(tempPath));
        String title = ExistingPolicyHelper.concat(getString(R.string.app_name), " ", getString(R.string.title_cloud_backup));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/zip");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The subject is the title followed by the current time, formatted with the same flags as
        // the backup summary.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title + " " + DateUtils.formatDateTime(
                getContext(), Calendar.getInstance().getTime().getTime(), 131093));
        getContext().startActivity(Intent.createChooser(shareIntent, title));
    }

    public final void setLoading(boolean loading) {
        // INVISIBLE keeps the progress view's space in the layout, so ending loading does not
        // shift the other views.
        progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        backupButton.setEnabled(!loading);
        restoreButton.setEnabled(!loading);
        // The switch ignores taps while loading but keeps its enabled look.
        autoBackupSwitch.setClickable(!loading);
    }

    public final void syncCloud() {
        setLoading(true);
        DriveBackupManager manager = backupManager;
        // Mode 2 takes the cloud branch of onRestoreStatus. onFinished calls back here after a
        // failed read.
        BackupCallback backupCallback = new BackupCallback(this, 2);
        if (manager.driveService == null) {
            manager.requestSignIn(2);
        } else {
            // CloudCompleteListener mode 1 queries the backup file next and ends in
            // showLastBackup.
            manager.queryDriveFiles().addOnCompleteListener(new CloudCompleteListener(manager, backupCallback, 1));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 107 is the request code of the file picker that RestoreActionRunnable starts.
        if (requestCode == 107) {
            setLoading(false);
            // RESULT_OK with a null uri falls through with no message; loading is already off at
            // this point.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    DriveBackupManager manager = backupManager;
                    BackupCallback backupCallback = new BackupCallback(this, 0);
                    // Mode 0 makes onRestoreStatus log failures as file-restore errors before
                    // ending loading.
                    CommonUtils.executeParallel(new RestoreBackupTask(manager, (Context) manager.context, uri, backupCallback), new Void[0]);
                    return;
                }
            } else {
                String errorText = getString(R.string.error_could_not_read_backup_data);
                SnackbarUtils.make(getView(), errorText, 0).show();
            }
        } else {
            DriveBackupManager manager = backupManager;
            // The runnable gets the request code, and it runs only after a successful sign-in for
            // codes 0 to 3.
            DelayedScrollRunnable delayedScrollRunnable = new DelayedScrollRunnable(this, requestCode, 7);
            // Only codes 0–3 with RESULT_OK build the Drive service from the last signed-in
            // account and run the follow-up. Every other case just ends loading.
            if (requestCode == 0 || requestCode == 1 || requestCode == 2 || requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    // The account comes from the last sign-in, not from the returned intent.
                    manager.buildDriveService(GoogleSignIn.getLastSignedInAccount((Context) manager.context));
                    delayedScrollRunnable.run();
                    return;
                }
            }
            setLoading(false);
        }
    }

    @Override
    public final void onAttach(Context context) {
        setHasOptionsMenu(true);
        // The manager gets the application context, so it holds no reference to the activity.
        backupManager = new DriveBackupManager(this, context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.backup_menu, menu);
        optionsMenu = menu;
        Drawable deleteIcon = menu.findItem(R.id.backup_conflict).getIcon();
        Drawable shareIcon = menu.findItem(R.id.backup_share).getIcon();
        CommonUtils.tintDrawable(deleteIcon, -1);
        CommonUtils.tintDrawable(shareIcon, -1);
        // play_media can already be in this menu, so it is hidden only when it exists.
        if (menu.findItem(R.id.play_media) != null) {
            menu.findItem(R.id.play_media).setVisible(false);
        }
        // Delete is offered only when c_2.w0() returns true, the same check that hides the cloud
        // views in onViewCreated.
        menu.findItem(R.id.backup_conflict).setVisible(com.bumptech.glide.c_2.w0());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.backup_conflict) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.dialog_title_attention);
            alert.setMessage(R.string.dialog_message_delete_backup);
            alert.setNegativeButton(R.string.button_title_no, null);
            alert.setPositiveButton(R.string.button_title_yes, new DialogClickListener(this, 4));
            alert.show();
            return true;
        }
        if (menuItem.getItemId() == R.id.backup_share) {
            com.google.android.material.internal.t_2.getAnalytics(getContext())
                    .logEvent("backup", "backup_actions", "backup_actions_share");
            shareBackupFile();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        progressView = view.findViewById(R.id.backup_progress);
        detailText = view.findViewById(R.id.backup_detail_text);
        summaryText = view.findViewById(R.id.backup_summary_text);
        summaryText.setText(R.string.message_backup_summary);
        // When isFeatureEnabled returns false, the cloud backup pref is forced off before the
        // switch reads it, so the switch shows unchecked.
        if (!CommonUtils.isFeatureEnabled(getContext())) {
            CommonUtils.putBooleanPref(getContext(), getString(R.string.settings_cloud_backup_key), false);
        }
        autoBackupSwitch = view.findViewById(R.id.switchField);
        Context context = getContext();
        autoBackupSwitch.setChecked(CommonUtils.getBooleanPref(context, context.getString(R.string.settings_cloud_backup_key), false));
        // setChecked above runs before this listener is attached, so the initial value fires no
        // callback; only later toggles reach listener mode 1.
        autoBackupSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, 1));
        backupButton = view.findViewById(R.id.backup_button);
        CommonUtils.tintDrawable(backupButton.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorImportantSecondary, getActivity().getTheme()));
        backupButton.setOnClickListener(new BackupOptionClickListener(this, 0));
        restoreButton = view.findViewById(R.id.restore_button);
        CommonUtils.tintDrawable(restoreButton.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorMeasurementsSecondary, getActivity().getTheme()));
        restoreButton.setOnClickListener(new BackupOptionClickListener(this, 1));
        // When c_2.w0() returns false, the cloud texts and the switch row are hidden, while both
        // buttons stay.
        if (!com.bumptech.glide.c_2.w0()) {
            CommonUtils.hideViews(summaryText, detailText, autoBackupSwitch, view.findViewById(R.id.switchContent));
        }
        // Silent sign-in happens at startup. Mode 1 refreshes the details on success only if
        // c_2.w0() returns true. On failure it asks for sign-in only when the auto-backup pref is
        // on, and otherwise ends loading.
        backupManager.signInSilently(new BackupStatusListener(this, 1));
        ((MainActivity) getActivity()).setProfileSpinnerVisible(false);
        ((DisableCollapseBehavior)
                ((CoordinatorLayout.LayoutParams) getActivity().findViewById(R.id.content).getLayoutParams())
                        .getBehavior()).setCollapseEnabled(false);
    }

    @Override
    public final void pause() {
        if (optionsMenu != null) {
            // pause hides the backup action group and resume shows it again.
            optionsMenu.setGroupVisible(R.id.backup_actions_container, false);
        }
    }

    @Override
    public final void resume() {
        if (optionsMenu != null) {
            optionsMenu.setGroupVisible(R.id.backup_actions_container, true);
        }
    }
}
