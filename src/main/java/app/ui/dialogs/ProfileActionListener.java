/*
 * Handles the clicks wired up by ProfileDialogFragment and picks the action from the number fixed
 * at construction. Every action first dismisses the dialog, then works through the fragment's host
 * list fragment, and does nothing more if that host is null. Action 0 shows a delete confirmation
 * that lists how many recipes, medications, reminders and measurements belong to the profile.
 * Action 1 logs an analytics event and opens the profile editor. Any other value logs an event and
 * shows an EventsListFragment for the profile in MainActivity.
 */
package app.ui.dialogs;

import android.view.View;

import androidx.appcompat.app.f_2;

import com.bumptech.glide.e_2;
import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;

import alerts.AlertDialogBuilder;
import app.dispatch3.DialogClickListener;
import app.events.ui.EventsListFragment;
import app.profiles.ProfileListFragment;
import app.ui.CommonUtils;

/**
 * Click handler for the actions of {@link ProfileDialogFragment}.
 */
public final class ProfileActionListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;
    public final Profile profile;
    public final int action;

    public ProfileActionListener(ProfileDialogFragment fragment, Profile profile, int action) {
        this.action = action;
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        // Every value other than 0 and 1 falls to the default branch, so the 2 set by
        // ProfileDialogFragment is handled there.
        switch (action) {
            case 0: {
                ProfileDialogFragment dialogFragment = this.fragment;
                // dismissAllowingStateLoss lets the dismissal go through even after the activity
                // has saved its state, where a plain dismiss would throw.
                dialogFragment.dismissAllowingStateLoss();

                ProfileListFragment fragment = dialogFragment.host;
                if (fragment != null) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(fragment.getActivity(), 2132017568);
                    Profile profile = this.profile;
                    long countRecipes = e_2.a_5.countRecipes(profile);
                    // The builder starts with two newlines, so it is never empty, and each later
                    // count goes on its own line. The finished text is the confirmation string, a
                    // blank line, then "Recipes: 3", "Medications: 5" and so on, one per line.
                    StringBuilder msg = new StringBuilder("\n\n");
                    msg.append(String.format("%s: %d", fragment.getString(R.string.recipes), countRecipes));

                    long countMedications = e_2.a_5.countMedications(profile);
                    msg.append(msg.length() == 0 ? "\n\n" : "\n");
                    msg.append(String.format("%s: %d", fragment.getString(R.string.medications), countMedications));

                    long countCourse = e_2.a_5.countMeasureSchedules(profile);
                    msg.append(msg.length() == 0 ? "\n\n" : "\n");
                    msg.append(String.format("%s: %d", fragment.getString(R.string.reminders), countCourse));

                    long countMeasures = e_2.a_5.countMeasures(profile);
                    msg.append(msg.length() == 0 ? "\n\n" : "\n");
                    msg.append(String.format("%s: %d", fragment.getString(R.string.measurements), countMeasures));

                    String message = fragment.getString(R.string.delete_profile_dialog_confirm) + msg;
                    f_2 params = (f_2) dialog.params;
                    params.message = message;
                    // OK hands the list fragment and the profile to a DialogClickListener with
                    // action 2. Cancel is given no listener of its own.
                    DialogClickListener listener = new DialogClickListener(fragment, profile, 2);
                    params.positiveButtonText = params.context.getText(R.string.ok);
                    params.positiveButtonListener = listener;
                    dialog.setNegativeButton(R.string.cancel, null);
                    dialog.create().show();
                }
                break;
            }
            case 1: {
                ProfileDialogFragment fragment = this.fragment;
                fragment.dismissAllowingStateLoss();

                ProfileListFragment listFragment = fragment.host;
                if (listFragment != null) {
                    t_2.getAnalytics(listFragment.getContext()).logEvent("profiles", "profiles_action", "profiles_action_edit");
                    Profile profile = this.profile;
                    // The editor is opened on the list fragment itself with the profile shown in
                    // this dialog.
                    listFragment.openEditor(profile);
                }
                break;
            }
            default: {
                ProfileDialogFragment fragment = this.fragment;
                fragment.dismissAllowingStateLoss();

                ProfileListFragment listFragment = fragment.host;
                if (listFragment != null) {
                    t_2.getAnalytics(listFragment.getContext()).logEvent("profiles", "profiles_action", "profiles_action_show_medications");
                    Profile createdProfile = this.profile;

                    // The events fragment is set to show all events and to use an empty state. It
                    // gets the profile in its arguments under the same entity key the dialogs
                    // read.
                    EventsListFragment eventsFragment = new EventsListFragment();
                    eventsFragment.emptyIconRes = R.string.medications_today_title;
                    eventsFragment.showAllEvents = true;
                    eventsFragment.hasEmptyState = true;

                    eventsFragment.setArguments(CommonUtils.toBundle(createdProfile, "com.meldaro.mrpillster.entity"));
                    ((MainActivity) listFragment.getActivity()).showFragment(eventsFragment);
                }
                break;
            }
        }
    }
}
