/*
 * Dialog button handler whose type field selects the action taken on the stored value. The actions
 * are: opening the app's system settings page, opening a web page, delegating, running a Runnable,
 * deleting a cloud backup, or returning a result from a toolbar activity. Each branch casts the
 * value to the type it expects, so type and value must be paired correctly at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vungle.ads.internal.presenter.y_2;
import com.meldaro.mrpillster.main.MainActivity;

import app.backup.BackupFragment;
import base.ToolbarActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object value;

    public DialogClickListener(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        Object obj = this.value;
        switch (i2) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Activity activity = (Activity) obj;
                // The package URI names this app's own package, so the settings screen opens on
                // its details page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                return;
            case 1:
                CommonUtils.openWebPage((MainActivity) obj);
                return;
            case 2:
                y_2.a((y_2) obj, dialogInterface, i);
                return;
            case 3:
                ((Runnable) obj).run();
                return;
            case 4:
                ((BackupFragment) obj).deleteFromCloud();
                // The dialog is dismissed explicitly after the cloud delete call returns.
                dialogInterface.dismiss();
                return;
            default:
                ToolbarActivity toolbarActivity = (ToolbarActivity) obj;
                // The result is delivered before finish so that it is in place when the activity
                // closes.
                toolbarActivity.deliverResult(toolbarActivity.getResultData());
                toolbarActivity.finish();
                return;
        }
    }
}
