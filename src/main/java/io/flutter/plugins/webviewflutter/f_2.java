package io.flutter.plugins.webviewflutter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.billing.PurchaseInfo;
import app.billing.PurchaseListener;
import app.backup.BackupCallback;
import app.backup.DriveBackupManager;
import app.backup.SignInCallback;
import app.ui.CommonUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.meldaro.mrpillster.edit.profile.EditProfileActivity;
import com.meldaro.mrpillster.full.BuyFullActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback merged from several results; kind picks the one. Kind 10: the photo picked for a
 * profile avatar becomes the staged avatar. Kind 11: a cloud backup upload ended; the backup
 * screen hears whether it worked. Kind 12: the details of the cloud backup were read; the screen
 * shows its date and path. Kind 13: silent sign-in failed. Kind 14: the backup account signed out,
 * so its Drive client is dropped. Kind 29: the lifetime product was listed; the purchase screen
 * shows its price.
 */
public final class f_2 implements ActivityResultCallback<Uri>, OnCompleteListener, OnSuccessListener, OnFailureListener,
        PurchaseListener {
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
            case 12:
                // The list holds the backup date and the path; it is empty when nothing was found.
                List details = (List) task.getResult();
                if (task.isSuccessful() && details != null && details.size() == 2) {
                    ((BackupCallback) target).showLastBackup((String) details.get(1),
                            CommonUtils.parseDate((String) details.get(0), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    ((BackupCallback) target).showLastBackup(null, null);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 14:
                ((DriveBackupManager) target).driveService = null;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 13:
                ((SignInCallback) target).onFailed();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPurchasesLoaded(ArrayList list) {
        switch (kind) {
            case 29: {
                BuyFullActivity activity = (BuyFullActivity) target;
                if (!list.isEmpty()) {
                    activity.statusText.setText(((PurchaseInfo) list.get(0)).price);
                }
                // The progress bar hides once both this and the subscription listing are done.
                activity.isLoading = true;
                if (activity.isRestored) {
                    CommonUtils.hideView(activity.progressBar);
                }
                break;
            }
        }
    }
}
