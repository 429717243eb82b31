/*
 * Lets the user create a new profile, or edit one passed in the intent, with a name, notes and an
 * avatar picture. The avatar being edited lives in a scratch file "ava_0" in the app's files
 * directory. onCreate seeds that file with the bundled default picture for a new profile, and
 * saveAvatar overwrites it. save moves it onto the profile's own "ava_<id>" file only when
 * avatarChanged is set. The permission callback either launches the image picker or explains the
 * denial in a snackbar. save and delete both set the "key_profiles_changed" preference, and delete
 * also repoints the active profile and starts a reminder task.
 */
package com.meldaro.mrpillster.edit.profile;

import snackbar.SnackbarUtils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.e_2;
import com.google.android.material.internal.t_2;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.widgets.todaylist.TodayListAppWidgetProvider;

import app.platform.compat.ReminderAsyncTask;
import app.schedule.Entity;
import app.ui.ActionClickListener;
import app.ui.CommonUtils;
import app.ui.listeners.ClickDispatcher;

import io.flutter.plugins.webviewflutter.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import base.ToolbarActivity;

import analytics.Analytics;

public class EditProfileActivity extends ToolbarActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * The profile being edited. It is null while a new profile is being created, until save builds
     * it.
     */
    public Profile profile;
    public EditText nameInput;
    public TextInputLayout nameLayout;
    public EditText notesInput;
    public TextInputLayout notesLayout;
    public ImageView avatarView;
    /**
     * Starts at 1. save subtracts 1 and logs 1, 2 or 3 as no photo, default photo or custom photo,
     * so the initial value 1 reaches case 0 and logs "no_photo".
     */
    public int photoChoice = DEFAULT_VALUE + 0x1;
    /**
     * When true, save renames the scratch file "ava_0" onto the profile's avatar file; when false,
     * the profile's existing file is left as it is.
     */
    public boolean avatarChanged;

    /**
     * Registered in onCreate, so launchPicker works only after onCreate has run.
     */
    public ActivityResultLauncher<String> photoPickerLauncher;

    /**
     * Shows the named file from the app's files directory, or the bundled "default_00.png"
     * drawable when no such file exists.
     */
    public final void loadAvatar(String name) {
        File file = new File(getFilesDir(), name);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            avatarView.setImageBitmap(bitmap);
        } else {
            avatarView.setImageResource(CommonUtils.getDrawableResId(this, "default_00.png"));
        }
    }

    public final void launchPicker() {
        // Accepts any image MIME type; the picked result goes to the callback registered at the
        // end of onCreate.
        photoPickerLauncher.launch("image/*");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Editing mode is chosen only by the presence of this extra. Without it, profile stays
        // null and the screen creates a new profile.
        if (getIntent().hasExtra("com.meldaro.mrpillster.entity")) {
            profile = (Profile) getIntent().getSerializableExtra("com.meldaro.mrpillster.entity");
            getSupportActionBar().setTitle(R.string.title_editing);
        } else {
            getSupportActionBar().setTitle(R.string.title_creation);
        }

        nameInput = findViewById(R.id.edit_profile_name);
        nameLayout = findViewById(R.id.edit_profile_name_layout);
        notesInput = findViewById(R.id.edit_profile_notes);
        notesLayout = findViewById(R.id.edit_profile_notes_layout);
        avatarView = findViewById(R.id.edit_profile_avatar);
        avatarView.setOnClickListener(new ClickDispatcher(this, 21));

        if (profile != null) {
            loadAvatar(profile.getAvatarName());

            // Hint animation is off while the text is filled in, so the floating label moves
            // straight to its raised position instead of animating.
            nameLayout.setHintAnimationEnabled(false);
            nameInput.setText(profile.firstName);
            nameInput.setSelection(nameInput.getText().length());
            nameLayout.setHintAnimationEnabled(true);

            notesLayout.setHintAnimationEnabled(false);
            notesInput.setText(profile.notes);
            notesInput.setSelection(notesInput.getText().length());
            notesLayout.setHintAnimationEnabled(true);
        } else {
            // For a new profile, the scratch file is first written with the default picture and
            // then displayed, so the avatar view shows that file from the start.
            saveAvatar(BitmapFactory.decodeResource(getResources(),
                    CommonUtils.getDrawableResId(this, "default_00.png")));
            loadAvatar("ava_0");
        }

        // AndroidX requires result launchers to be registered before the activity is started,
        // which is why this call happens in onCreate.
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new f_2(this, 10));
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // 150 is the only request code handled here; any other code goes to the superclass.
        if (code == 150) {
            boolean permissionGranted;

            String permission = "android.permission.READ_EXTERNAL_STORAGE";
            // From API 33 on, the media permission name is used for the rationale check
            // below. Both branches judge the grant the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = "android.permission.READ_MEDIA_IMAGES";
                // Counts as granted only if the first result is PERMISSION_GRANTED, so an empty
                // result array, as after an interrupted request, counts as denied.
                permissionGranted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            } else {
                permissionGranted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }

            if (permissionGranted) {
                launchPicker();
            } else {
                // When the system would show no rationale, the user is treated as having chosen
                // never to be asked again, which makes the snackbar offer the settings screen.
                boolean neverAsk = !shouldShowRequestPermissionRationale(permission);
                showSnackbar(getString(R.string.msg_permission_denied_read_storage), true, neverAsk);
            }
        } else {
            super.onRequestPermissionsResult(code, permissions, grantResults);
        }
    }

    @Override
    public final boolean canDelete() {
        // Deletion is allowed only while more than one profile exists; for example, a count of 1
        // returns false.
        return e_2.a_5.countProfiles() > 1L;
    }

    @Override
    public final void delete(Entity entity) {
        Profile profile = (Profile) entity;

        t_2.getAnalytics(this).logEvent("profiles", "profiles_action", "profiles_action_delete");

        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
        CommonUtils.putBooleanPref(this, "key_profiles_changed", true);

        // The avatar file is removed before the profile's data rows are deleted.
        File imageFile = new File(getFilesDir(), profile.getAvatarName());
        CommonUtils.deleteFile(imageFile.getAbsolutePath());

        e_2.a_5.deleteProfileData(profile);
        Analytics.getInstance().logEvent(11);
        // The deleted profile was the active one: switch to the first remaining profile
        if (CommonUtils.getIntPref(1, getString(R.string.key_active_profile_id), this) == profile.id) {
            // The stored active id is read with a default of 1, so with no stored value, deleting
            // the profile whose id is 1 also moves the active profile to the first remaining one.
            int newProfileID = e_2.a_5.getFirstProfile().id;
            CommonUtils.putIntPref(newProfileID, getString(R.string.key_active_profile_id), this);
        }

        Context context = getApplicationContext();
        // Runs the reminder task on the parallel executor, holding the application context only
        // through a weak reference.
        ReminderAsyncTask task = new ReminderAsyncTask(1);
        task.payload = new WeakReference<>(context);
        CommonUtils.executeParallel(task, new Void[0]);
    }

    @Override
    public final String getDeleteMessage() {
        long recipesCount = e_2.a_5.countRecipes(profile);
        // The builder starts with a blank-line separator, so it is never empty below and each
        // later count is joined with a single newline. Every count is appended even when it is
        // zero; for example, 2 recipes, 5 events, 1 schedule and 0 measures give four lines after
        // the dialog message.
        StringBuilder message = new StringBuilder("\n\n");
        message.append(String.format("%s: %d", getString(R.string.title_recipes), recipesCount));

        long medicationsCount = e_2.a_5.countMedications(profile);
        message.append(message.length() == 0 ? "\n\n" : "\n")
                .append(String.format("%s: %d", getString(R.string.title_events), medicationsCount));

        long schedulesCount = e_2.a_5.countMeasureSchedules(profile);
        message.append(message.length() == 0 ? "\n\n" : "\n")
                .append(String.format("%s: %d", getString(R.string.title_schedules), schedulesCount));

        long measuresCounts = e_2.a_5.countMeasures(profile);
        message.append(message.length() == 0 ? "\n\n" : "\n")
                .append(String.format("%s: %d", getString(R.string.title_measures), measuresCounts));

        return getString(R.string.dialog_delete_message) + message;
    }

    @Override
    public final Entity getEntity() {
        return profile;
    }

    @Override
    public final void save() {
        // A new Profile is built on the first save and kept even if validation below fails, so a
        // later save reuses it.
        if (profile == null) {
            profile = new Profile();
        }

        String name = nameInput.getText().toString();
        if (CommonUtils.isBlank(name)) {
            nameInput.setError(getString(R.string.error_input_not_filled));
            return;
        }

        profile.firstName = name;
        profile.notes = notesInput.getText().toString();

        // An id of -1 marks an unsaved profile. It is inserted first so the database assigns the
        // id, then updated again to store the "ava_<id>" name built from that id.
        if (profile.id == -1) {
            e_2.a_5.createEntity(profile, Profile.class);
            profile.avatarName = "ava_" + profile.id;
            e_2.a_5.updateEntity(profile, Profile.class);
            Analytics.getInstance().logEvent(9);
        } else {
            profile.avatarName = "ava_" + profile.id;
            e_2.a_5.updateEntity(profile, Profile.class);
            Analytics.getInstance().logEvent(10);
        }

        if (avatarChanged) {
            // The profile's old avatar file is replaced by the scratch file, and Picasso's cache
            // entry for it is dropped so views load the new picture.
            File avatarFile = new File(getFilesDir(), profile.avatarName);
            if (avatarFile.exists()) {
                avatarFile.delete();
            }
            File file = new File(getFilesDir(), "ava_0");
            file.renameTo(avatarFile);
            Picasso.get().invalidate(avatarFile);
        }

        switch (photoChoice - 1) {
            case DEFAULT_VALUE:
                t_2.getAnalytics(this).logEvent("profiles", "profiles_photo",
                        "profiles_photo_no_photo");
                break;
            case 0x1:
                t_2.getAnalytics(this).logEvent("profiles", "profiles_photo",
                        "profiles_photo_default_photo");
                break;
            case 0x2:
                t_2.getAnalytics(this).logEvent("profiles", "profiles_photo",
                        "profiles_photo_custom_photo");
                break;
            default:
                break;
        }

        CommonUtils.putBooleanPref(this, "key_profiles_changed", true);

        // Editing is finished before the broadcast, which asks the today-list widget provider to
        // refresh.
        finishEditing();

        Intent intent = new Intent(this, TodayListAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }

    /**
     * The snackbar's action depends on neverAsk and longDuration: a settings button when both are
     * true, none when only neverAsk is true, and a grant-access button when neverAsk is false.
     * Afterwards the avatar view is reset through loadAvatar, which shows the bundled drawable
     * unless a file named "default_00.png" exists in the files directory.
     */
    public final void showSnackbar(String message, boolean longDuration, boolean neverAsk) {
        SnackbarUtils utils = SnackbarUtils.make(avatarView, message, DEFAULT_VALUE);
        int sdkInt = Build.VERSION.SDK_INT;

        if (neverAsk) {
            if (longDuration) {
                utils.setAction(R.string.btn_open_settings, new ActionClickListener(this, sdkInt, 0));
            }
        } else {
            utils.setAction(R.string.btn_ok_grant_access, new ClickDispatcher(this, 2));
        }

        utils.show();

        loadAvatar("default_00.png");
    }

    public final void saveAvatar(Bitmap bitmap) {
        try {
            // Overwrites the scratch file with a PNG of the bitmap; PNG is lossless, so the
            // quality of 100 is ignored. Any exception, including one from a null bitmap, is
            // reported through showSnackbar.
            File avaFile = new File(getFilesDir(), "ava_0");
            if (avaFile.exists()) {
                avaFile.delete();
            }

            FileOutputStream out = new FileOutputStream(avaFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            showSnackbar(getString(R.string.msg_file_save_error), false, false);
        }
    }

}
