/*
 * Routes a picked value to one owner, with kind fixing both the target's type and the value's
 * type. Kind 0 takes a Recipe for ProfileSelectorDialog, 1 a Profile for WidgetConfigureActivity,
 * 2 a file name String for EditProfileActivity, and any other kind an Entity for an EntityHandler.
 * If kind does not match the actual objects, the cast fails with ClassCastException.
 */
package app.ui.listeners;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.schedule.Entity;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.edit.profile.EditProfileActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.widgets.todaylist.TodayListAppWidgetProvider;
import com.meldaro.mrpillster.widgets.todaylist.WidgetConfigureActivity;

import callbacks.DialogCallback;
import callbacks.EntityHandler;

// Forwards a selected result to the target chosen by kind
public final class ResultDispatcher implements DialogCallback {
    public final int kind;
    /**
     * Owner of the result; its expected class depends on kind.
     */
    public final Object target;

    public ResultDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        Object target = this.target;
        switch (kind) {
            case 0:
                Recipe recipe = (Recipe) obj;
                ProfileSelectorDialog profileSelectorDialog = (ProfileSelectorDialog) target;
                // The recipe reaches the host only if its context implements DialogCallback, but
                // the dialog is dismissed either way; allowing state loss lets the dismiss happen
                // even after state has been saved.
                if (profileSelectorDialog.getContext() instanceof DialogCallback) {
                    ((DialogCallback) profileSelectorDialog.getContext()).onResult(recipe);
                }
                profileSelectorDialog.dismissAllowingStateLoss();
                return;
            case 1:
                Profile profile = (Profile) obj;
                int defaultValue = WidgetConfigureActivity.defaultValue;
                WidgetConfigureActivity widgetConfigureActivity = (WidgetConfigureActivity) target;
                int profileId = profile.id;
                int widgetId = widgetConfigureActivity.appWidgetId;
                // The profile is bound to the widget under appwidget plus the widget id, so widget
                // 42 stores under appwidget42; apply writes in the background.
                SharedPreferences.Editor edit = widgetConfigureActivity.getSharedPreferences("AppWidget", Context.MODE_PRIVATE).edit();
                edit.putInt("appwidget" + widgetId, profileId);
                edit.apply();
                TodayListAppWidgetProvider.updateWidgetViews(widgetConfigureActivity, AppWidgetManager.getInstance(widgetConfigureActivity), widgetConfigureActivity.appWidgetId);
                Intent intent = new Intent();
                intent.putExtra("appWidgetId", widgetConfigureActivity.appWidgetId);
                // -1 is RESULT_OK; the widget host needs it, together with the appWidgetId extra,
                // to accept the configuration.
                widgetConfigureActivity.setResult(-1, intent);
                widgetConfigureActivity.finish();
                return;
            case 2:
                String str = (String) obj;
                EditProfileActivity editProfileActivity = (EditProfileActivity) target;
                // Set before any branch, so even a path that only requests permission counts as a
                // change.
                editProfileActivity.avatarChanged = true;
                if ("default_camera.png".equals(str)) {
                    // API 34 and up launch the picker directly, 33 checks READ_MEDIA_IMAGES, and
                    // older versions check READ_EXTERNAL_STORAGE; a missing permission is
                    // requested with code 150 instead of opening the picker.
                    if (Build.VERSION.SDK_INT >= 34) {
                        editProfileActivity.launchPicker();
                        return;
                    }
                    if (Build.VERSION.SDK_INT == 33) {
                        if (ContextCompat.checkSelfPermission(editProfileActivity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                            editProfileActivity.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 150);
                            return;
                        } else {
                            editProfileActivity.launchPicker();
                            return;
                        }
                    }
                    if (ContextCompat.checkSelfPermission(editProfileActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        editProfileActivity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 150);
                        return;
                    } else {
                        editProfileActivity.launchPicker();
                        return;
                    }
                }
                // Any other name is a drawable resource name: it is decoded, saved as the avatar,
                // then reloaded under ava_0.
                editProfileActivity.photoChoice = 2;
                editProfileActivity.saveAvatar(BitmapFactory.decodeResource(editProfileActivity.getResources(), CommonUtils.getDrawableResId(editProfileActivity, str)));
                editProfileActivity.loadAvatar("ava_0");
                return;
            default:
                ((EntityHandler) target).handleEntity((Entity) obj);
                return;
        }
    }
}
