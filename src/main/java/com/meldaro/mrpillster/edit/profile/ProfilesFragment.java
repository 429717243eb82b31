/*
 * ProfilesFragment is the list screen for profiles. It loads every Profile, creates a
 * ProfilesAdapter and registers itself as the adapter's bottom-sheet callback, so the sheet's
 * show-history, edit and delete actions come back here. Adding a profile is gated on purchase
 * state, and deleting one updates stored preferences, files, the database, events, reminders and
 * the main activity before the row leaves the adapter.
 */
package com.meldaro.mrpillster.edit.profile;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.components.bottomsheets.ProfileBottomSheetDialog;
import com.meldaro.mrpillster.components.common.AbstractListFragment;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.recipe.medicationslist.ObjectsListFragment;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.events.AppEventCode;
import com.meldaro.mrpillster.events.EventHub;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notification.schedulers.events.EventScheduler;
import com.meldaro.mrpillster.utils.FileUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;

import java.io.File;
import java.util.List;

public class ProfilesFragment
    extends AbstractListFragment<Profile>
    implements ProfileBottomSheetDialog.IProfileActionCallback {

  /**
   * Set by getAdapter; doDelete depends on it, so a delete can run only after the list has been
   * built.
   */
  public ProfilesAdapter adapter;

  @Override
  public List<Profile> doLoad() {
    return HelperFactory.getHelper().getAll(Profile.class);
  }

  @Override
  public Class<Profile> getClazz() {
    return Profile.class;
  }

  @Override
  public Class getEditClazz() {
    return EditProfileActivity.class;
  }

  @Override
  public String getName() {
    return "Profiles";
  }

  @Override
  public int getEmptyImage() {
    return R.drawable.happy_people;
  }

  @Override
  public int getEmptyText() {
    return R.string.add;
  }

  @Override
  public int getTitleId() {
    return R.string.profiles;
  }

  @Override
  public int getItemId() {
    return R.id.add_profile_fab;
  }


  /**
   * Opens the medication history for this profile in the main activity, reusing
   * ObjectsListFragment in history mode with the profile passed in its arguments.
   */
  @Override
  public void onShowEventsCallback(Profile profile) {
    Analytics.getInstance(getContext())
        .trackEvent("profiles", "profiles_action", "profiles_action_show_medications");

    ObjectsListFragment objectsFragment = new ObjectsListFragment();
    objectsFragment.setTitle(R.string.medication_history);
    objectsFragment.setShowMainAction(true);
    objectsFragment.setAsHistory(true);
    objectsFragment.setArguments(Utils.createArgs("com.meldaro.mrpillster.entity", profile));
    ((MainActivity) getActivity()).showFragment(objectsFragment);
  }

  @Override
  public void onEditCallback(Profile profile) {
    Analytics.getInstance(getContext())
        .trackEvent("profiles", "profiles_action", "profiles_action_edit");
    startActivityWithEntity(profile);
  }

  /**
   * The confirmation text lists how much data belongs to the profile, and deletion happens only on
   * the positive button.
   */
  @Override
  public void onDeleteCallback(final Profile profile) {
    new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog)
        .setMessage(getDeleteMessage(profile))
        .setPositiveButton(R.string.delete, (dialog, which) -> {
          Analytics.getInstance(getContext())
              .trackEvent("profiles", "profiles_action", "profiles_action_delete");
          doDelete(profile);
        })
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  @Override
  public RecyclerView.Adapter getAdapter(List<Profile> list) {
    adapter = new ProfilesAdapter(getContext(), getFragmentManager(), R.layout.item_profile_list,
        list);
    adapter.setProfileActionListener(this);
    return adapter;
  }

  @Override
  public void onEntitySelected(Profile profile) {
    Analytics.getInstance(getContext())
        .trackEvent("profiles", "profiles_action", "profiles_action_edit");
    startActivityWithEntity(profile);
  }

  /**
   * For example, an unpurchased app that already has 2 profiles is sent to the buy screen, whereas
   * with 1 profile it logs "profiles_action_add_2" and continues into the base add flow.
   */
  @Override
  public void onFabClick() {
    // Without the full version only two profiles are allowed
    if (!Prefs.isPurchased(getContext()) && HelperFactory.getHelper().getProfilesCount() >= 2) {
      ((MainActivity) getActivity()).startBuyFullActivity("buy_full_people_");
    } else {
      Analytics.getInstance(getActivity()).trackEvent("profiles", "profiles_action",
          "profiles_action_add_" + (HelperFactory.getHelper().getProfilesCount() + 1));
      super.onFabClick();
    }
  }

  /**
   * Order matters here: the profile is removed from the database before the current profile is
   * reassigned, so the replacement is looked up among the profiles still stored, and reminders are
   * rescheduled only after that.
   */
  private void doDelete(Profile profile) {
    Prefs.save(getContext(), "key_need_refresh", true);
    // The avatar file is resolved relative to the app's private files directory.
    FileUtils.deleteFile(
        new File(getContext().getFilesDir(), profile.getAvatar()).getAbsolutePath()
    );
    HelperFactory.getHelper().deleteProfile(profile);
    EventHub.getInstance().event(AppEventCode.PROFILE_DELETED);
    // If the deleted profile was the active one, the first profile still stored becomes active.
    if (Prefs.getCurrentProfileId(getContext()) == profile.id) {
      Prefs.saveCurrentProfileId(getContext(), HelperFactory.getHelper().getFirstProfile().id);
    }
    new EventScheduler().schedule(getContext());
    ((MainActivity) getActivity()).onProfilesListChanged();
    adapter.remove(profile);
  }

  @SuppressLint("DefaultLocale")
  private String getDeleteMessage(Profile profile) {
    StringBuilder msg = new StringBuilder();

    long count = HelperFactory.getHelper().getNumberOfRecipesForProfile(profile);
    msg.append("\n\n");
    msg.append(String.format("%s: %d", getString(R.string.events), count));
    count = HelperFactory.getHelper().getNumberOfSingleMedicationsForProfile(profile);
    // msg already holds the first line at this point, so each later line is preceded by a single
    // newline.
    msg.append(msg.length() == 0 ? "\n\n" : "\n");
    msg.append(String.format("%s: %d", getString(R.string.single_medications), count));
    count = HelperFactory.getHelper().getNumberOfScheduleMeasuresForProfile(profile);
    msg.append(msg.length() == 0 ? "\n\n" : "\n");
    msg.append(String.format("%s: %d", getString(R.string.reminders), count));
    count = HelperFactory.getHelper().getNumberOfSingleMeasuresForProfile(profile);
    msg.append(msg.length() == 0 ? "\n\n" : "\n");
    msg.append(String.format("%s: %d", getString(R.string.measurements), count));
    return getString(R.string.delete_profile) + msg;
  }
}
