/*
 * Builds the settings screen from the settings XML resource and gives each preference a listener,
 * so nearly all behaviour lives in small private handlers that onCreatePreferences attaches by
 * method reference. Each handler writes shared preferences through CommonUtils and refreshes the
 * preference summary, opens another screen (a fragment on MainActivity's back stack, an activity,
 * a dialog or a Flutter screen), or restarts MainActivity back into settings. Morning and evening
 * summary times are stored as settings-time strings, with an empty string meaning off, and every
 * change to them reschedules SummaryScheduler. Theme and language changes both end in
 * restartToSettings. The host must be MainActivity, and its coordinator layout must carry a
 * DisableCollapseBehavior.
 */
package com.meldaro.mrpillster.settings;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.meldaro.library.gdpr.GdprConsent;
import com.meldaro.mrpillster.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.backup.BackupFragment;
import com.meldaro.mrpillster.components.TimeDialog;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.bottomsheets.measures.add.EditMeasuresListActivity;
import com.meldaro.mrpillster.components.common.WebActivity;
import app.ui.FlutterLauncher;
import app.ui.timepicker.HoursDialog;
import com.meldaro.mrpillster.components.gdpr.IGdprManager;
import com.meldaro.mrpillster.components.themes.ThemesBottomSheet;
import com.meldaro.mrpillster.components.themes.support.components.IThemeChangeCallback;
import com.meldaro.mrpillster.edit.medicine.MedicineListFragment;
import com.meldaro.mrpillster.edit.units.medicines.MedicineUnitListFragment;
import com.meldaro.mrpillster.entities.enums.FirstDayOfWeek;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.INavigationMenu;
import com.meldaro.mrpillster.notification.schedulers.summaries.SummaryScheduler;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.EntityUtils;
import com.meldaro.mrpillster.utils.FlavorUtils;
import app.ui.LocaleUtils;
import app.ui.CommonUtils;
import app.rate.RateDialog;
import com.meldaro.mrpillster.utils.remoteconfig.IRemoteConfig;

import java.util.Calendar;
import java.util.Date;

/**
 * Serves as a navigation entry with a title, and as the callback the themes sheet calls once a
 * theme has been picked.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements INavigationMenu, IThemeChangeCallback {

    /**
     * Tag the themes sheet is shown under; onThemeChange finds the sheet by this same tag to
     * dismiss it, so both must use this constant.
     */
    private static final String ACTION_SHOW_THEMES_SHEET = "com.meldaro.mrpillster.actions_dialog";

    @Override
    public int getItemId() {
        return -1;
    }

    @Override
    public int getTitleId() {
        return R.string.navigation_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this set to false, the framework does not ask this fragment to add items to the
        // options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes every item already in the menu, so no actions from other screens stay visible
        // over settings.
        menu.clear();
        if (menu.findItem(R.id.action_filter_pill) != null) {
            menu.findItem(R.id.action_filter_pill).setVisible(false);
        }
        if (menu.findItem(R.id.action_skip) != null) {
            menu.findItem(R.id.action_skip).setVisible(false);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCreatePreferences(Bundle bundle, String s) {
        // The locale is applied before the XML is inflated, so preference titles and summaries
        // resolve in the stored language.
        LocaleUtils.setAppLocale(getContext(), CommonUtils.getLanguage(getContext()));

        // Each key looked up below must exist in this resource, because the results are used
        // without null checks.
        addPreferencesFromResource(R.xml.settings);

        // This group is used only to drop the buy-pro entry for purchased users when
        // FlavorUtils.isJapan() is true.
        PreferenceGroup proCategory = findPreference(getString(R.string.pref_group_key_pro));
        findPreference(getString(R.string.pref_key_backup)).
                setOnPreferenceClickListener(this::openBackup);

        Preference buyProPref = findPreference(getString(R.string.pref_key_buy_pro));
        setBuyProPreferenceTitleAndSummary(buyProPref);
        buyProPref.setOnPreferenceClickListener(this::openBuyFullActivity);

        SwitchPreference applock = (SwitchPreference) findPreference(getString(R.string.pref_key_applock));
        // The stored purchase flag, default false, picks between the purchased path and the free
        // path.
        if(CommonUtils.getBooleanPref(getContext(), getString(R.string.key_purchase_state), false)) {
            if (FlavorUtils.isJapan()) {
                proCategory.removePreference(buyProPref);
            }
        } else {
            // Free version: the switch is forced on and cannot be turned off
            CommonUtils.putBooleanPref(getContext(), getString(R.string.pref_key_applock), true);
            // The stored value is written before the widget is checked, so the saved preference
            // and the shown switch agree whatever was saved before.
            applock.setChecked(true);
            applock.setOnPreferenceClickListener(this::rejectSwitchClick);
        }

        findPreference(getString(R.string.pref_key_themes)).
                setOnPreferenceClickListener(this::openThemesSheet);

        Preference morningTime = findPreference(getString(R.string.pref_key_morning_summary_time));
        Date morning = CommonUtils.getDefaultMorningTime(getContext());
        // A null time is shown as the off label; otherwise the time is formatted for display.
        morningTime.setSummary(morning == null ? getString(R.string.TIME_OFF) : DateUtils.formatTime(getContext(), morning));
        morningTime.setOnPreferenceClickListener(this::showMorningTimePicker);
        Preference eveningTime = findPreference(getString(R.string.pref_key_evening_summary_time));
        Date evening = CommonUtils.getDefaultEveningTime(getContext());
        eveningTime.setSummary(evening == null ? getString(R.string.TIME_OFF) : DateUtils.formatTime(getContext(), evening));
        eveningTime.setOnPreferenceClickListener(this::showEveningTimePicker);

        ListPreference firstDayOfWeek = (ListPreference) findPreference(getString(R.string.pref_key_first_day));
        setFirstDayOfWeekSummary(firstDayOfWeek);
        setFirstDayOfWeekEntryList(firstDayOfWeek);
        firstDayOfWeek.setOnPreferenceChangeListener(this::onFirstDayOfWeekChanged);

        ListPreference language = (ListPreference) findPreference(getString(R.string.pref_key_language));
        setListPreferenceSummary(language, language.getValue());
        language.setOnPreferenceChangeListener(this::onLanguageChanged);

        findPreference(getString(R.string.pref_key_medicine_time)).
                setOnPreferenceClickListener(this::showTimeDayDialog);

        ListPreference deferLength = (ListPreference) findPreference(getString(R.string.pref_key_untaken_time));
        // Raw values come from the defer array. Entry i shows the formatted form of value i, so
        // the two arrays stay index-aligned.
        String length[] = getResources().getStringArray(R.array.defer_array);
        String characters[] = new String[length.length];
        for (int i = 0; i < length.length; i++) {
            characters[i] = EntityUtils.formatLength(length[i], getContext());
        }
        deferLength.setEntries(characters);
        deferLength.setEntryValues(length);
        // The first summary comes from the stored reminder interval, not from the ListPreference's
        // own value.
        deferLength.setSummary(
                EntityUtils.formatLength(CommonUtils.getReminderInterval(getContext()), getContext()));
        // The listener only reformats the summary. Returning true lets the ListPreference save the
        // new value.
        deferLength.setOnPreferenceChangeListener(this::updateLengthSummary);

        Preference interactivePref = findPreference(getString(R.string.pref_key_interactive));
        // When isJapan() is true the interactive entry is removed. Otherwise a click on it opens
        // the privacy policy page.
        if (FlavorUtils.isJapan()) {
            PreferenceGroup generalGroup = findPreference(getString(R.string.pref_group_key_general));
            generalGroup.removePreference(interactivePref);
        } else {
            interactivePref.setOnPreferenceClickListener(this::openPrivacyPolicy);
        }

        findPreference(getString(R.string.pref_terms_of_service_key)).
                setOnPreferenceClickListener(this::openTermsOfService);

        // String.format without a locale writes %d in the default locale's digits, which is what
        // the DefaultLocale suppression on this method covers. The summary reads "name (code)".
        findPreference(getString(R.string.pref_key_version)).setSummary(String.format("%s (%d)", "3.1.0", 112));

        // These keys are literals, not string resources, so they must match the XML keys exactly.
        findPreference("key_medicines").
                setOnPreferenceClickListener(this::openMedicines);
        findPreference("key_medicine_units").
                setOnPreferenceClickListener(this::openMedicineUnits);

        // Example: premium flag true and purchase false gives the pro-suffixed title; if purchase
        // is true, the plain title is shown whatever the premium flag is.
        boolean showPro = CommonUtils.getBooleanPref(getContext(), getString(R.string.prefs_is_measurement_premium_feature), false) && !CommonUtils.getBooleanPref(getContext(), getString(R.string.key_purchase_state), false);
        Preference measurements = findPreference("key_measure_units");
        measurements.setTitle(showPro ? CommonUtils.addProSuffix(getResources().getString(R.string.measure_units_menu_item)) :
                getResources().getString(R.string.measure_units_menu_item));
        measurements.setOnPreferenceClickListener(this::openMeasuresList);

        Preference gdprConsent = findPreference(getString(R.string.pref_gdpr_consent));
        // The consent entry stays only when the GDPR manager reports it should be shown and
        // isJapan() is false. Otherwise it is removed from the general group.
        if (IGdprManager.getInstance().showPreference(getContext()) && !FlavorUtils.isJapan()) {
            gdprConsent.setOnPreferenceClickListener(this::openGdprConsent);
        } else {
            PreferenceGroup legal = findPreference(getString(R.string.pref_group_key_general));
            legal.removePreference(gdprConsent);
        }

        // Both change listeners return true, so the switch value is also saved.
        findPreference(getString(R.string.pref_analytics_report)).
                setOnPreferenceChangeListener(this::onAnalyticsToggled);

        findPreference(getString(R.string.pref_overlay_key)).
                setOnPreferenceChangeListener(this::onOverlayPrefChanged);

        Preference soundPreference = findPreference(getString(R.string.pref_notification_sound_key));
        soundPreference.setSummary(getSoundSummary());
        soundPreference.setOnPreferenceClickListener(this::showSoundChoiceDialog);

        // Hidden rather than removed, so the preference still exists in the hierarchy.
        findPreference(getString(R.string.pref_privacy_policy_key)).
                setVisible(!FlavorUtils.isJapan());

        findPreference(getString(R.string.pref_key_rate_app)).
                setOnPreferenceClickListener(this::openAppDetails);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The list is painted with the theme's colorBackground. The cast that follows requires
        // MainActivity as host.
        rootView.setBackgroundColor(CommonUtils.resolveThemeAttr(android.R.attr.colorBackground, getContext().getTheme()));
        ((MainActivity) getActivity()).setProfileSpinnerVisible(false);
        return rootView;
    }

    @Override
    public void onThemeChange() {
        // The sheet is dismissed allowing state loss, so the transaction does not fail if state
        // was already saved. The restart follows at once.
        BottomSheetDialogFragment dialog = (BottomSheetDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag(ACTION_SHOW_THEMES_SHEET);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        restartToSettings();
    }

    @Override
    public void onResume() {
        // Removes the divider lines between preferences.
        setDivider(null);
        // The view with id main_coordinator_layout must carry a DisableCollapseBehavior, or this
        // cast fails; collapsing is turned off while settings is shown.
        DisableCollapseBehavior behavior = (DisableCollapseBehavior) ((CoordinatorLayout.LayoutParams)
                getActivity().findViewById(R.id.main_coordinator_layout).getLayoutParams())
                .getBehavior();
        behavior.setCollapseEnabled(false);
        super.onResume();
    }

    @NonNull
    private String getSoundSummary() {
        // Only an empty string counts as off. Example: stored "" gives TURN_OFF, while a missing
        // value (null) or any other string gives SOUND_DEFAULT.
        return "".equals(CommonUtils.getStringPref(getContext(), getString(R.string.pref_notification_sound_key),
                null)) ? getString(R.string.TURN_OFF)
                : getString(R.string.SOUND_DEFAULT);
    }

    private boolean openThemesSheet(Preference preference) {
        ThemesBottomSheet sheet = new ThemesBottomSheet();
        sheet.setThemeChangeCallback(this);
        sheet.show(getActivity().getSupportFragmentManager(), ACTION_SHOW_THEMES_SHEET);
        return false;
    }

    private void setBuyProPreferenceTitleAndSummary(Preference preference) {
        // The purchase flag is read once for the title and once for the summary; both switch
        // between purchased and not-purchased text.
        preference.setTitle(CommonUtils.getBooleanPref(getContext(), getString(R.string.key_purchase_state), false) ? R.string.buy_full_activity_thank_you : R.string.buy_pro_version);
        preference.setSummary(CommonUtils.getBooleanPref(getContext(), getString(R.string.key_purchase_state), false) ? getString(R.string.full_functional_version_summary_bought) : getString(R.string.full_functional_version_summary));
    }

    private boolean openBuyFullActivity(Preference preference) {
        // Opens the purchase flow through FlutterLauncher and passes the fixed string argument.
        FlutterLauncher.launchFlutter(getActivity(), "buy_full_settings_");
        return true;
    }

    private boolean rejectSwitchClick(Preference preference) {
        ((SwitchPreference) preference).setChecked(true);
        Snackbar.make(getView(), R.string.only_full_version_alternative, Snackbar.LENGTH_SHORT).show();
        return false;
    }

    private boolean openBackup(Preference preference) {
        ((MainActivity) getActivity()).addFragmentToBackStack(getActivity().getSupportFragmentManager(), new BackupFragment());
        return true;
    }

    private void saveMorningSummaryTime(Preference morningTime, Date time) {
        // The time is stored in settings format, and the summary is then read back through
        // CommonUtils, so it shows what was actually saved.
        CommonUtils.putStringPref(getContext(), getString(R.string.app_settings_key_morning), DateUtils.formatSettingsTime(time));
        morningTime.setSummary(DateUtils.formatTime(getContext(), CommonUtils.getDefaultMorningTime(getContext())));
        new SummaryScheduler().schedule(getContext());
    }

    private void clearMorningSummary(Preference morningTime, DialogInterface dialog, int which) {
        // An empty string is the off marker; getDefaultMorningTime then gives null, as
        // onCreatePreferences expects.
        CommonUtils.putStringPref(getContext(), getString(R.string.app_settings_key_morning), "");
        morningTime.setSummary(getString(R.string.TIME_OFF));
        // Rescheduling runs after every save or clear, so scheduled summaries follow the new
        // setting.
        new SummaryScheduler().schedule(getContext());
    }

    private boolean showMorningTimePicker(Preference morningTime) {
        Date time = CommonUtils.getDefaultMorningTime(getContext());
        TimeDialog timeDialog = new TimeDialog(selected -> saveMorningSummaryTime(morningTime, selected));
        // With the summary off, the picker opens at 08:00; otherwise it opens at the stored time.
        TimePickerDialog dialog = timeDialog.create(getContext(), time == null ? DateUtils.parseSettingsTime("08:00") : time);
        // The neutral button clears the time instead of picking one.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ACTION_OFF),
                (interfaceInner, which) -> clearMorningSummary(morningTime, interfaceInner, which));
        dialog.show();
        return true;
    }

    private void saveEveningSummaryTime(Preference eveningTime, Date time) {
        CommonUtils.putStringPref(getContext(), getString(R.string.app_settings_key_evening), DateUtils.formatSettingsTime(time));
        // Same flow as the morning save, under the evening key.
        eveningTime.setSummary(DateUtils.formatTime(getContext(), CommonUtils.getDefaultEveningTime(getContext())));
        new SummaryScheduler().schedule(getContext());
    }

    private void clearEveningSummary(Preference eveningTime, DialogInterface dialog, int which) {
        CommonUtils.putStringPref(getContext(), getString(R.string.app_settings_key_evening), "");
        eveningTime.setSummary(getString(R.string.TIME_OFF));
        new SummaryScheduler().schedule(getContext());
    }

    private boolean showEveningTimePicker(Preference eveningTime) {
        Date time = CommonUtils.getDefaultEveningTime(getContext());
        TimeDialog timeDialog = new TimeDialog(selected -> saveEveningSummaryTime(eveningTime, selected));
        // With the evening summary off, the picker opens at 20:00.
        TimePickerDialog dialog = timeDialog.create(getContext(), time == null ? DateUtils.parseSettingsTime("20:00") : time);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ACTION_OFF),
                (interfaceInner, which) -> clearEveningSummary(eveningTime, interfaceInner, which));
        dialog.show();
        return true;
    }

    private void setFirstDayOfWeekEntryList(ListPreference firstDayOfWeek) {
        // Only three choices are offered: Saturday, Sunday, Monday. Display names and the
        // enum-name values below sit at matching indexes.
        CharSequence charSequences[] = {
                CommonUtils.capitalize(DateUtils.getDayName(Calendar.SATURDAY)),
                CommonUtils.capitalize(DateUtils.getDayName(Calendar.SUNDAY)),
                CommonUtils.capitalize(DateUtils.getDayName(Calendar.MONDAY))
        };
        CharSequence keys[] = {
                FirstDayOfWeek.SATURDAY.toString(),
                FirstDayOfWeek.SUNDAY.toString(),
                FirstDayOfWeek.MONDAY.toString()
        };
        firstDayOfWeek.setEntries(charSequences);
        firstDayOfWeek.setEntryValues(keys);
    }

    private void setFirstDayOfWeekSummary(ListPreference firstDayOfWeek) {
        // Any value other than SATURDAY or SUNDAY falls to the default branch and shows Monday.
        FirstDayOfWeek fdw = CommonUtils.getFirstDayOfWeek2(getContext());
        String day;
        switch (fdw) {
            case SATURDAY:
                day = DateUtils.getDayName(Calendar.SATURDAY);
                break;
            case SUNDAY:
                day = DateUtils.getDayName(Calendar.SUNDAY);
                break;
            default:
                day = DateUtils.getDayName(Calendar.MONDAY);
                break;
        }
        day = CommonUtils.capitalize(day);
        firstDayOfWeek.setSummary(day);
    }

    private void setListPreferenceSummary(ListPreference listPreference, Object value) {
        // Sets the summary to the entry whose value equals value. If nothing matches, including a
        // null value, the summary stays unchanged.
        CharSequence entryValues[] = listPreference.getEntryValues();
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(value)) {
                listPreference.setSummary(listPreference.getEntries()[i]);
            }
        }
    }

    private boolean onFirstDayOfWeekChanged(Preference preference, Object newValue) {
        // valueOf accepts only enum names, which the entry values supply. The choice is also
        // copied to a separate settings key, and the summary is then recomputed from CommonUtils
        // rather than from newValue.
        CommonUtils.putStringPref(getContext(), getString(R.string.app_setting_first_day_of_week_key), FirstDayOfWeek.valueOf((String) newValue).toString());
        setFirstDayOfWeekSummary((ListPreference) preference);
        return true;
    }

    private boolean onLanguageChanged(Preference preference, Object newValue) {
        // Picking the current language returns false, so nothing is saved and no restart happens.
        if (((ListPreference) preference).getValue().equals(newValue)) return false;
        // Otherwise the locale is applied and the activity restarted. Returning true stores the
        // new value.
        LocaleUtils.setAppLocale(getContext(), (String) newValue);
        restartToSettings();
        return true;
    }

    private void restartToSettings() {
        // The host is finished and a fresh MainActivity is started with the show-settings extra,
        // so the user comes back to this screen under the new theme or locale.
        getActivity().finish();
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("com.meldaro.mrpillster.show_settings", true);
        getActivity().startActivity(intent);
    }

    private boolean showTimeDayDialog(Preference pref) {
        // The dialog is shown on the fragment manager that holds this fragment, under a fixed tag.
        FragmentManager fm = getFragmentManager();
        HoursDialog dayDialog = new HoursDialog();
        dayDialog.show(fm, "day_time_dialog_tag");
        return true;
    }

    private boolean updateLengthSummary(Preference ltPre, Object value) {
        ltPre.setSummary(
                EntityUtils.formatLength((String) value, getContext()));
        return true;
    }

    private boolean openAppDetails(Preference ratePref) {
        // Passes null as the first argument and the host activity as the second.
        RateDialog.openStore(null, getActivity());
        return true;
    }

    private boolean openPrivacyPolicy(Preference preference) {
        openWebView(getString(R.string.url_privacy_policy));
        return true;
    }

    private boolean openTermsOfService(Preference preference) {
        openWebView(getString(R.string.url_terms_of_service));
        return true;
    }

    private void openWebView(String url) {
        Intent intent = new Intent(getContext()
                , WebActivity.class);
        // The page address goes to WebActivity as an intent extra.
        intent.putExtra("com.meldaro.mrpillster.web_link_format", url);
        startActivity(intent);
    }

    private boolean openMedicines(Preference preference) {
        ((MainActivity) getActivity()).addFragmentToBackStack(getActivity().getSupportFragmentManager(), new MedicineListFragment());
        return true;
    }

    private boolean openMedicineUnits(Preference preference) {
        ((MainActivity) getActivity()).addFragmentToBackStack(getActivity().getSupportFragmentManager(), new MedicineUnitListFragment());
        return true;
    }

    /**
     * The result comes back to the host activity, not to this fragment.
     */
    private boolean openMeasuresList(Preference preference) {
        // The activity is started from the host activity, so the result for request code 42003 is
        // delivered to MainActivity, not to this fragment.
        getActivity().startActivityForResult(new Intent(getContext(),
                EditMeasuresListActivity.class), 42003);
        return true;
    }

    private boolean openGdprConsent(Preference preference) {
        // Asks the GDPR manager to run its consent check with true and the settings screen key.
        IGdprManager.getInstance().checkGDPR(getActivity(), true, GdprConsent.SHOW_SCREEN_SETTINGS_KEY);
        return true;
    }

    private boolean onAnalyticsToggled(Preference preference, Object newValue) {
        // The switch's Boolean value turns analytics collection on or off at once. Returning true
        // also saves it.
        FirebaseAnalytics.getInstance(getContext()).setAnalyticsCollectionEnabled((boolean) newValue);
        return true;
    }

    private boolean onOverlayPrefChanged(Preference preference, Object newValue) {
        // Turning the option off collapses the reorder view, if it is present now. Turning it on
        // checks the draw-overlay permission only above API 28.
        if (!(boolean) newValue) {
            View reorderView = getActivity().findViewById(R.id.pill_reorder);
            if (reorderView != null) {
                CommonUtils.collapseView(reorderView, null);
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            IRemoteConfig.checkDrawOverlaysPermission((MainActivity) getActivity());
        }
        return true;
    }

    private void deleteCustomSoundFile() {
        // Deletes the file at the path stored under the sound key.
        CommonUtils.deleteFile(CommonUtils.getStringPref(getContext(), getString(R.string.pref_notification_sound_key),
                null));
    }

    private void onSoundChoiceSelected(Preference preference, DialogInterface dialog, int which) {
        // Index 0 is the default sound: the custom file is deleted and the key removed, so
        // getSoundSummary sees null. Index 1 stores "", the off marker. Other indexes only
        // dismiss.
        if (which == 0) {
            deleteCustomSoundFile();
            CommonUtils.removePref(getContext(), preference.getKey());
            preference.setSummary(getSoundSummary());
        } else if (which == 1) {
            CommonUtils.putStringPref(getContext(), preference.getKey(), "");
            preference.setSummary(getSoundSummary());
        }
        dialog.dismiss();
    }

    private boolean showSoundChoiceDialog(Preference preference) {
        // Preselects index 1 when the stored value is "", otherwise 0. This follows the same index
        // order as onSoundChoiceSelected.
        int defaultSound = "".equals(CommonUtils.getStringPref(getContext(), preference.getKey(),
                null)) ? 1 : 0;
        new AlertDialog.Builder(getActivity(), R.style.DefaultTheme_Dialog_Alert)
                .setTitle(R.string.PREF_TITLE_SOUND)
                .setSingleChoiceItems(R.array.sounds_choice_entries, defaultSound,
                        (dialog, which) -> onSoundChoiceSelected(preference, dialog, which))
                .setNegativeButton(R.string.ACTION_CANCEL, null)
                .show();
        return true;
    }

}
