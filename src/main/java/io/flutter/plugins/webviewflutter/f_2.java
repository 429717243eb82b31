package io.flutter.plugins.webviewflutter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.backup.BackupCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.meldaro.mrpillster.edit.profile.EditProfileActivity;

import java.io.InputStream;

/**
 * Callback merged from several results; kind picks the one. Kind 10: the photo picked for a
 * profile avatar becomes the staged avatar. Kind 11: a cloud backup upload ended; the backup
 * screen hears whether it worked.
 */
public final class f_2 implements ActivityResultCallback<Uri>, OnCompleteListener {
    public final Object target;
    public final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        switch (kind) {
            case 10:
                EditProfileActivity activity = (EditProfileActivity) target;
                // Closing the picker without a choice keeps the avatar.
                if (uri == null) {
                    return;
                }
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    activity.saveAvatar(bitmap);
                    activity.avatarChanged = true;
                    activity.photoChoice = 3;
                    activity.loadAvatar("ava_0");
                } catch (Exception e) {
                    activity.showSnackbar(activity.getString(com.meldaro.mrpillster.R.string.msg_file_save_error), false, false);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 11:
                ((BackupCallback) target).onFinished(task.isSuccessful());
                return;
            default:
                return;
        }
    }
}
