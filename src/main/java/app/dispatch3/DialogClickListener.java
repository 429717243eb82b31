/*
 * Routes a dialog button click to one of three handlers chosen by a code fixed at construction.
 * Codes 0 and 1 forward a geolocation permission callback, a string payload, the dialog and the
 * button to R9. Any other code treats the target as a ProfileListFragment and the payload as the
 * Profile to delete. The delete path then logs an analytics event, marks a refresh as needed,
 * removes the avatar file and the stored profile data, and fires a change notification. It also
 * moves the stored default if needed, starts a ReminderAsyncTask, refreshes the main activity's
 * profiles and finally drops the row from the adapter.
 */
package app.dispatch3;

import app.platform.compat.ReminderAsyncTask;

import app.ui.CommonUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.bumptech.glide.e_2;
import com.google.android.material.internal.t_2;
import com.inmobi.media.R9;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;

import app.events.ChangeNotifier;
import app.profiles.ProfileAdapter;
import app.profiles.ProfileListFragment;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final Serializable payload;
    public final int kind;

    public DialogClickListener(Object target, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int button) {
        if (kind == 0) R9.a((GeolocationPermissions.Callback) target, (String) payload, dialog, button);
        else if (kind == 1) R9.b((GeolocationPermissions.Callback) target, (String) payload, dialog, button);
        else { // kind 2 : profile delete confirmation
            final ProfileListFragment fragment = (ProfileListFragment) target;
            t_2.getAnalytics(fragment.getContext())
                    .logEvent("profiles", "profiles_action", "profiles_action_delete");
            CommonUtils.putBooleanPref(fragment.getContext(), "key_need_refresh", true);
            final Profile profile = (Profile) payload;
            // The avatar path is rebuilt from the app's files directory and the profile's avatar
            // name before the file is deleted.
            File avatar = new File(fragment.getContext().getFilesDir(), profile.getAvatarName());
            CommonUtils.deleteFile(avatar.getAbsolutePath());
            e_2.a_5.deleteProfileData(profile);
            ChangeNotifier.getInstance().notifyChange(11);
            // If the deleted profile was the stored default, the stored value moves to the id from
            // e_2.a_5.getFirstProfile().
            int defaultProfile = CommonUtils.getDefaultFirstHour(fragment.getContext());
            if (defaultProfile == profile.id) {
                Context context = fragment.getContext();
                CommonUtils.putIntPref(e_2.a_5.getFirstProfile().id, context.getString(2131952079), context);
            }
            // Only the application context, wrapped in a WeakReference, is handed to the task, so
            // the task does not keep the fragment or its activity reachable.
            Context appContext = fragment.getContext().getApplicationContext();
            ReminderAsyncTask task = new ReminderAsyncTask(1);
            task.payload = new WeakReference<>(appContext);
            CommonUtils.executeParallel(task, new Void[0]);
            ((MainActivity) fragment.getActivity()).refreshProfiles();
            ProfileAdapter adapter = fragment.adapter;
            // The row position is looked up rather than assumed. If the profile is not in the
            // adapter's list, indexOf returns -1, and nothing is removed or animated.
            int removePos = adapter.profiles.indexOf(profile);
            if (removePos != -1) {
                adapter.profiles.remove(removePos);
                adapter.notifyItemRemoved(removePos);
            }
        }
    }
}
