/*
 * Hosts the backup screen: its buttons open the create and restore sheets, which call back into
 * this fragment, and each action is delegated to a BackupHelper built in onAttach that reports
 * through callbacks. showProgress brackets the long operations by showing a spinner and disabling
 * the buttons and the auto-backup switch, and back() refuses to leave while that spinner is
 * visible. Cloud parts are hidden when remote config disables cloud backup, and cloud info is
 * refreshed after a silent sign-in. Activity results either finish the file picker (code 107) or
 * let the helper finish a sign-in and replay the cloud action chosen by request code.
 */
package com.meldaro.mrpillster.backup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.IBackable;
import com.meldaro.mrpillster.navigation.INavigationMenu;
import com.meldaro.mrpillster.navigation.IPausable;
import com.meldaro.mrpillster.navigation.IResumable;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;

import java.io.File;
import java.util.Calendar;

public class BackupFragment extends BaseFragment implements IBackable, INavigationMenu, IPausable, IResumable {

    /**
     * Created in onAttach, before the view exists, so onViewCreated and every action can use it.
     */
    BackupBase helper;
    private View progress;
    private View backupButton;
    private View restoreButton;
    private TextView cloudInfoTitle;
    private TextView cloudInfo;
    private Switch autoBackupSwitch;

    /**
     * Null until onCreateOptionsMenu runs, so pause and resume check for that first.
     */
    private Menu menu;

    @SuppressWarnings(value = "ResultOfMethodCallIgnored")
    @Override
    @SuppressLint("ResourceType")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        progress = view.findViewById(R.id.backup_container_progress);

        cloudInfoTitle = view.findViewById(R.id.backup_cloud_info_header);
        cloudInfo = view.findViewById(R.id.backup_cloud_info);
        cloudInfo.setText(R.string.loading_last_cloud_backup);

        // Clears the auto-backup flag for users without the purchase before the switch reads it,
        // so the switch starts unchecked for them.
        if (!Prefs.isPurchased(getContext())) {
            Prefs.save(getContext(), getString(R.string.key_autobackup), false);
        }

        autoBackupSwitch = view.findViewById(R.id.autobackup_switch);
        autoBackupSwitch.setChecked(Prefs.isAutobackupEnabled(getContext()));
        autoBackupSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The preference is saved before the purchase check. For a non-purchaser, the
            // setChecked(false) below fires this listener again with false, which overwrites the
            // true just saved.
            Prefs.save(getContext(), getString(R.string.key_autobackup), isChecked);
            if (isChecked) {
                Analytics.getInstance(getContext()).trackEvent("backup", "backup_settings", "backup_settings_auto_on");
                if (!Prefs.isPurchased(getContext())) {
                    buttonView.setChecked(false);
                    ((MainActivity) getActivity()).startBuyFullActivity("buy_full_backup_");
                } else {
                    // Turning auto-backup on also tries a silent sign-in, and the cloud info is
                    // refreshed only if both client and account come back.
                    helper.silentSignIn((client, account) -> {
                        if (client == null || account == null) {
                            return;
                        }

                        updateCloudBackupInfo();
                    });
                }
            }
        });

        backupButton = view.findViewById(R.id.button_backup);
        Utils.color(backupButton.getBackground(), Utils.getColorFromCurrentTheme(getActivity().getTheme(), R.attr.cardsHeaderBg));
        backupButton.setOnClickListener(v -> {
            Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_backup_now");
            new BackupCreateBottomSheet().show(getFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
        });

        restoreButton = view.findViewById(R.id.button_restore);
        Utils.color(restoreButton.getBackground(), Utils.getColorFromCurrentTheme(getActivity().getTheme(), R.attr.cardsBg));
        restoreButton.setOnClickListener(v -> {
            new BackupBottomSheet().show(getFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
        });

        if (!RemoteConfig.isCloudBackupEnabled()) {
            // The container is hidden as well, so no empty auto-backup row remains.
            Utils.goneViews(cloudInfo, cloudInfoTitle, autoBackupSwitch, view.findViewById(R.id.autobackup_container));
        }

        // The first cloud info load also requires cloud backup to be enabled, since the views it
        // fills may just have been hidden.
        helper.silentSignIn((client, account) -> {
            if (client != null && account != null && RemoteConfig.isCloudBackupEnabled()) {
                updateCloudBackupInfo();
            }
        });

        ((MainActivity) getActivity()).showToolbarSpinner(false);

        // The cast assumes the app bar's layout params carry a DisableCollapseBehavior, which is
        // switched off for this screen.
        DisableCollapseBehavior collapseBehavior = (DisableCollapseBehavior) ((CoordinatorLayout.LayoutParams) getActivity().findViewById(R.id.activity_expand_appbar_layout).getLayoutParams()).getBehavior();
        collapseBehavior.setEnabled(false);
    }

    /**
     * Cloud backup is marked enabled in preferences before the refresh, so the flag is set even if
     * loading the info fails.
     */
    final void showCloudBackupInfo() {
        Prefs.saveCloudBackupEnabled(getContext(), true);
        updateCloudBackupInfo();
    }

    final void updateCloudBackupInfo() {
        showProgress(true);
        // The callback may arrive after the fragment is detached, so views are touched only while
        // isAdded() holds.
        helper.getCloudBackupInfo((date, text) -> {
            if (isAdded()) {
                showProgress(false);
                cloudInfoTitle.setVisibility(View.VISIBLE);
                // Either value being null counts as a failed load: the title shows the error text
                // and the detail line is hidden.
                if (date == null || text == null) {
                    cloudInfoTitle.setText(R.string.cant_load_last_cloud_backup);
                    cloudInfo.setVisibility(View.GONE);
                } else {
                    cloudInfoTitle.setText(R.string.last_cloud_backup);
                    // A date plus a text gives two lines: the formatted date and time, then the
                    // text.
                    String info = DateUtils.formatDateTime(getContext(), date) + "\n" + text;
                    cloudInfo.setText(info);
                    cloudInfo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void pickBackupFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, ""), 107);
    }

    public void shareBackup() {
        // Returns silently when the local backup is missing or is not a regular file.
        if (!localBackupExists()) {
            return;
        }
        String path = BackupBase.getLocalBackupPath(getContext());
        // The authority is the package name plus ".file.provider". It must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".file.provider", new File(path));

        String backupTitle = getString(R.string.share_backup) + " " + getString(R.string.title_backup);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The subject is the share text, then the title, then the current date and time.
        intent.putExtra(Intent.EXTRA_SUBJECT, backupTitle + " " + DateUtils.formatDateTime(getContext(), Calendar.getInstance().getTime()));
        getContext().startActivity(Intent.createChooser(intent, backupTitle));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_autoarchive_menu, menu);
        this.menu = menu;

        // Both icons are tinted white before the menu is shown.
        Drawable deleteCloudBackup = menu.findItem(R.id.action_delete_cloud_backup).getIcon();
        Drawable shareMenuDrawable = menu.findItem(R.id.action_share).getIcon();

        Utils.color(deleteCloudBackup, Color.WHITE);
        Utils.color(shareMenuDrawable, Color.WHITE);

        // The summary item may not be in this menu, hence the null check before hiding it.
        if (menu.findItem(R.id.action_summary) != null) {
            menu.findItem(R.id.action_summary).setVisible(false);
        }

        // The delete-cloud item follows the same remote-config switch as the cloud views.
        menu.findItem(R.id.action_delete_cloud_backup).setVisible(RemoteConfig.isCloudBackupEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true, and anything else falls through to the superclass.
        if (item.getItemId() == R.id.action_delete_cloud_backup) {
            showWarningDialog();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions", "backup_actions_share");
            shareBackup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_title);
        builder.setMessage(R.string.cloud_backup_warning);
        builder.setNegativeButton(R.string.cancel, null);
        // Deletion starts only from the positive button, and the dialog is dismissed after the
        // request is sent.
        builder.setPositiveButton(R.string.long_repeat_all, (dialog, which) -> {
            deleteCloudBackup();
            dialog.dismiss();
        });
        builder.show();
    }

    public void  deleteCloudBackup() {
        showProgress(true);
        // The info refresh runs whether deletion succeeded or not, and its callback hides the
        // progress shown here.
        helper.deleteCloudBackup(success -> {
            if (!success) {
                showSnackBarOnCloudBackupDeleteError();
            }
            updateCloudBackupInfo();
        });
    }

    /**
     * Shows progress and runs the database helper's checkpoint before the backup starts. The
     * callback hides progress and shows the helper's text in a snackbar only while the fragment
     * still has a view.
     */
    public void createBackup(BackupType backupType) {
        showProgress(true);
        HelperFactory.getHelper().checkpoint();
        helper.createBackup(backupType, (result, text) -> {
            if (isAdded() && getView() != null) {
                showProgress(false);
                message(text);
            }
        });
    }

    private boolean localBackupExists() {
        File backupFile = helper.getLocalBackupFile();
        // A directory at the backup path fails the isFile check, so sharing does nothing in that
        // case.
        return backupFile.exists() && backupFile.isFile();
    }

    final void message(String message) {
        // getView() must be non-null here, and the createBackup callback checks that before
        // calling.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    private void showSnackBarOnCloudBackupDeleteError() {
        // Skipped when the fragment has no view, since the snackbar needs one to attach to.
        if (isAdded() && getView() != null) {
            Snackbar.make(getView(), getString(R.string.cant_load_last_cloud_backup), Snackbar.LENGTH_LONG).show();
        }
    }

    public void restoreCloudBackup() {
        // Progress is hidden on every result, and only FAILED is logged to analytics.
        helper.restoreCloudBackup(result -> {
                    if (result == RestoreStatus.FAILED) {
                        Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions_failed", "backup_actions_failed_restore_cloud");
                    }
                    showProgress(false);
                }
        );
    }

    public void restoreFromFile() {
        pickBackupFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any code other than 107 comes from the helper's sign-in flow. The request code selects
        // what to replay: 0 is a cloud backup, 1 a cloud restore, 2 enabling and loading cloud
        // info, and 3 a cloud delete.
        if (requestCode != 107) {
            // Repeats the cloud action that was waiting for the sign-in
            helper.onActivityResult(requestCode, resultCode, data, () -> {
                showProgress(false);
                if (requestCode == 0) {
                    createBackup(BackupType.CLOUD);
                } else if (requestCode == 1) {
                    restoreCloudBackup();
                } else if (requestCode == 2) {
                    Prefs.saveCloudBackupEnabled(getContext(), true);
                    updateCloudBackupInfo();
                } else if (requestCode == 3) {
                    deleteCloudBackup();
                }
            }, () -> showProgress(false));
        } else {
            showProgress(false);
            // Any result other than RESULT_OK with data, a cancelled chooser included, shows the
            // invalid-file message. A null Uri in an OK result does nothing further.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    helper.restoreLocalBackup(uri, status -> {
                        // INVALID and FAILED log different analytics events, and every status
                        // hides progress afterwards.
                        switch (status) {
                            case INVALID:
                                Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions_failed", "backup_actions_failed_restore_file_invalid");
                                break;
                            case FAILED:
                                Analytics.getInstance(getContext()).trackEvent("backup", "backup_actions_failed", "backup_actions_failed_restore_file");
                                break;
                            default:
                                break;
                        }
                        showProgress(false);
                    });
                }
            } else {
                message(getString(R.string.invalid_file));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The options menu is requested and the helper is built before super.onAttach, so both are
        // ready before any view callback.
        setHasOptionsMenu(true);
        // The helper gets both this fragment and the application context.
        helper = new BackupHelper(this, context.getApplicationContext());
        super.onAttach(context);
    }

    @Override
    public int getTitleId() {
        return R.string.title_backup;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_backup;
    }

    @Override
    public String getName() {
        return "Backup";
    }

    @Override
    public int getItemId() {
        return -1;
    }

    @Override
    public boolean back() {
        // Pops the back stack only when no operation shows progress; returning false reports that
        // back was not handled.
        if (progress.getVisibility() != View.VISIBLE) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    final void showProgress(boolean visible) {
        // INVISIBLE rather than GONE keeps the progress view's space in the layout. The switch is
        // made unclickable rather than disabled.
        progress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        backupButton.setEnabled(!visible);
        restoreButton.setEnabled(!visible);
        autoBackupSwitch.setClickable(!visible);
    }

    @Override
    public void resume() {
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_action_group, true);
        }
    }

    @Override
    public void pause() {
        if (menu != null) {
            menu.setGroupVisible(R.id.menu_action_group, false);
        }
    }
}
