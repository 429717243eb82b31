/*
 * Lists all stored profiles through the shared EntityListFragment flow and handles what a user can
 * do with one. A tap opens a ProfileBottomSheet whose listener opens the editor, shows the
 * profile's events in an EventListFragment, or asks to delete it. The delete dialog first shows
 * counts of linked records. On confirm it removes the avatar file and the database row, moves the
 * current profile to the main one if needed, reschedules events and drops the row from the
 * adapter. Adding is limited to two profiles unless PrefsHelper.clearPurchased returns true.
 */
package com.meldaro.mrpillster.edit.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.AnalyticsTracker;
import com.meldaro.mrpillster.components.bottomsheets.ProfileBottomSheet;
import com.meldaro.mrpillster.components.common.EntityListFragment;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.edit.events.list.EventListFragment;
import com.meldaro.mrpillster.entities.common.BaseEntity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.events.ChangeNotifier;
import com.meldaro.mrpillster.events.EventType;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.schedulers.events.EventScheduler;
import com.meldaro.mrpillster.settings.FileUtils;
import com.meldaro.mrpillster.settings.PrefsHelper;
import com.meldaro.mrpillster.settings.UiHelper2;

import java.io.File;
import java.util.List;

public final class ProfileListFragment extends EntityListFragment {

    /**
     * Kept from createAdapter so the delete handler can remove a row from the same list the
     * RecyclerView shows.
     */
    ProfileAdapter adapter;

    @Override
    public final int getTitleRes() {
        return R.string.nav_family;
    }

    @Override
    public final int getIndex() {
        return R.id.nav_family;
    }

    @Override
    public final int getEmptyImageResId() {
        return R.drawable.nav_family;
    }

    @Override
    public final int getEmptyTextResId() {
        return R.string.list_is_empty;
    }

    @Override
    public final Class<Profile> getEntityClass() {
        return Profile.class;
    }

    @Override
    public final Class getActivityClass() {
        return EditProfileActivity.class;
    }

    @Override
    public final void onEntityClick(BaseEntity entity) {
        final Profile profile = (Profile) entity;
        ProfileBottomSheet bottomSheet = new ProfileBottomSheet();
        Bundle bundle = UiHelper2.createArgs("com.meldaro.mrpillster.entity", profile);
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getActivity().getSupportFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
        bottomSheet.listener = new ProfileBottomSheet.ProfileActionListener() {
            @Override
            public void onEditProfile(Profile profile) {
                AnalyticsTracker.getInstance(getContext()).trackEvent(
                        "profiles", "profiles_action", "profiles_action_edit");
                openEntity(profile);
            }

            @Override
            public void onShowMedications(Profile profile) {
                AnalyticsTracker.getInstance(getContext()).trackEvent(
                        "profiles", "profiles_action", "profiles_action_show_medications");
                // The events list gets the profile as its arguments under the same key the bottom
                // sheet uses, with its footer and history turned on.
                EventListFragment eventsFragment = new EventListFragment();
                eventsFragment.selectedPosition = R.string.profile_events_list;
                eventsFragment.hasFooter = true;
                eventsFragment.showHistory = true;
                Bundle bundle = UiHelper2.createArgs("com.meldaro.mrpillster.entity", profile);
                eventsFragment.setArguments(bundle);
                ((MainActivity) getActivity()).showFragment(eventsFragment);
            }

            @Override
            public void onDeleteProfile(final Profile profile) {
                // Builds the count lines appended to the warning. After the first append the
                // builder is never empty, so the recipes count follows a blank line and every
                // later count follows a single newline; with 3 recipes and 1 medication the text
                // starts with two newlines, the recipes label and 3, then a newline, the
                // medications label and 1.
                StringBuilder result = new StringBuilder();

                long count = DatabaseManager.helper.countRecipes(profile);
                result.append("\n\n").append(String.format("%s: %d", getString(R.string.nav_recipes), count));

                count = DatabaseManager.helper.countMedications(profile);
                result.append(result.length() == 0 ? "\n\n" : "\n")
                        .append(String.format("%s: %d", getString(R.string.single_medications), count));

                count = DatabaseManager.helper.countMeasures(profile);
                result.append(result.length() == 0 ? "\n\n" : "\n")
                        .append(String.format("%s: %d", getString(R.string.fab_add_schedule_measure), count));

                count = DatabaseManager.helper.countMeasureUnits(profile);
                result.append(result.length() == 0 ? "\n\n" : "\n")
                        .append(String.format("%s: %d", getString(R.string.measure_units_title), count));

                String message = getString(R.string.delete_warning_associated) + result;

                // Nothing is deleted until the positive button is pressed; the cancel button has
                // no listener and only dismisses the dialog.
                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.MultiThemeSupportDialog);
                adb.setMessage(message);
                adb.setPositiveButton(R.string.menu_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        AnalyticsTracker.getInstance(getContext()).trackEvent(
                                "profiles", "profiles_action", "profiles_action_delete");
                        PrefsHelper.putBoolean2(getContext(), "key_need_refresh", true);

                        // The avatar path is taken from the profile object before its row is
                        // deleted, relative to the app's files directory, which is also where
                        // ProfileViewHolder loads avatars from.
                        File avatarFile = new File(getContext().getFilesDir(), profile.getAvatarOrDefault());
                        String path = avatarFile.getAbsolutePath();
                        FileUtils.deleteFile(path);

                        DatabaseManager.helper.deleteProfile(profile);
                        // Listeners are told of the deletion right after the row is removed,
                        // before the current-profile fallback below runs.
                        ChangeNotifier.getInstance().post(EventType.PROFILE_DELETED);

                        // The deleted profile was the current one: fall back to the main profile
                        if (PrefsHelper.getCurrentProfile(getContext()) == profile.id) {
                            // The main profile's id becomes the current profile, so the stored
                            // preference does not keep pointing at the deleted id.
                            int familyId = DatabaseManager.helper.getMainProfile().id;
                            PrefsHelper.setCurrentProfile(getContext(), familyId);
                        }

                        // Events are rescheduled after the deletion and after any change of the
                        // current profile.
                        EventScheduler eventScheduler = new EventScheduler();
                        eventScheduler.scheduleAllEvents(getContext());

                        MainActivity activity = (MainActivity) getActivity();
                        activity.reloadProfiles();

                        ProfileAdapter adapter = ProfileListFragment.this.adapter;
                        // indexOf matches using Profile.equals; -1 means the profile is not in the
                        // shown list, and then no row is removed. notifyItemRemoved updates only
                        // that row instead of redrawing the whole list.
                        int indexOf = adapter.profiles.indexOf(profile);
                        if (indexOf != -1) {
                            adapter.profiles.remove(indexOf);
                            adapter.notifyItemRemoved(indexOf);
                        }
                    }
                });
                adb.setNegativeButton(R.string.dialog_button_cancel, null);
                adb.show();
            }
        };
    }

    @Override
    public final RecyclerView.Adapter createAdapter(List entities) {
        // The list supplied by the base class becomes the adapter's own backing list, and the
        // adapter is kept in the field for later deletions.
        adapter = new ProfileAdapter(getContext(), R.layout.item_profile, entities);
        return adapter;
    }

    @Override
    public final List<Profile> loadEntities() {
        return DatabaseManager.helper.getAll(Profile.class);
    }

    @Override
    public final void onAddClick() {
        // Adding is allowed while fewer than 2 profiles exist, or whenever clearPurchased returns
        // true; otherwise the purchase dialog is shown instead of the editor.
        if (PrefsHelper.clearPurchased(getContext()) || DatabaseManager.helper.countProfiles() < 2) {
            // The analytics label uses the current count plus one, so with 1 existing profile it
            // ends in add_2.
            AnalyticsTracker.getInstance(getActivity()).trackEvent(
                    "profiles", "profiles_action", "profiles_action_add_" + (DatabaseManager.helper.countProfiles() + 1));
            super.onAddClick();
        } else {
            ((MainActivity) getActivity()).showPurchaseDialog("buy_full_people_");
        }
    }
}
