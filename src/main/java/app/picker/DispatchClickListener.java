/*
 * Routes a click to one of sixteen branches: actionId 0 to 14 each have their own case, and any
 * other value runs the calendar branch under default. Each branch casts target and argument to the
 * types it expects, so a caller must pair the id with matching objects or the click throws
 * ClassCastException. The three fields are set once in the constructor and only read afterwards,
 * so one instance always performs the same action.
 */
package app.picker;

import com.meldaro.mrpillster.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meldaro.mrpillster.settings.SettingsFragment;
import app.measures.MeasureViewHolder;
import app.profiles.ProfileAdapter;
import app.profiles.ProfileListFragment;
import app.profiles.ProfileViewHolder;
import app.schedule.Course;
import app.schedule.list.CalendarFragment;
import app.ui.CommonUtils;
import app.ui.dialogs.BaseDialogFragment;
import app.ui.dialogs.OptionViewHolder;
import app.ui.dialogs.OptionsDialogFragment;
import app.ui.dialogs.ProfileDialogFragment;

import callbacks.DialogCallback;

import com.inmobi.media.W6_2;
import com.inmobi.media.x7;
import com.my.target.common.menu.MenuAction;
import com.my.target.pa;
import com.my.target.s7_2;
import com.my.target.v7_2;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.wizard.WizardActivity;

import common.WizardSkipTask;

import androidx.core.content.ContextCompat;

import editor.schedule.BaseScheduleActivity;

import app.adapters.EventViewHolder;
import app.adapters.EventsAdapter;

import app.scroll.listeners.EventDetailsDialog;
import app.scroll.listeners.ScheduleListFragment;

import lists.ItemViewHolder;

import snackbar.SnackbarUtils;
import snackbar.TransientBar;

import holders.ThemeViewHolder;

import com.meldaro.mrpillster.components.themes.support.components.Theme;

import tracking.ActivityTracker;

import java.util.List;

/** Shared click listener; actionId selects which handler runs. */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Values outside 0 to 14 are not rejected; they fall through to the default branch, which
     * expects a CalendarFragment target.
     */
    public final int actionId;
    public final Object target;
    public final Object argument;

    public DispatchClickListener(int actionId, Object target, Object argument) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        Object arg = this.argument;
        Object source = this.target;
        switch (this.actionId) {
            // From the medicine picker the argument is the filter's selection list, which the
            // adapter shares, so emptying it and redrawing shows nothing selected.
            // highlightButtons gets the clear button first, the reverse of the select-all
            // listener.
            case 0:
                MedicinePickerSection dismissibleDialog = (MedicinePickerSection) source;
                // The unused getClass call throws NullPointerException at once if the target is
                // null.
                dismissibleDialog.getClass();
                ((List) arg).clear();
                dismissibleDialog.adapter.notifyDataSetChanged();
                dismissibleDialog.highlightButtons(dismissibleDialog.clearButton, dismissibleDialog.selectAllButton);
                return;
            case 1:
                int i = WizardActivity.STEP_NONE;
                WizardActivity wizardActivity = (WizardActivity) source;
                wizardActivity.getClass();
                ViewPager viewPager = (ViewPager) arg;
                // This is the last-page test: with four pages it checks index 3 against count 4
                // minus 1, and a save is attempted instead of advancing.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    try {
                        // A false result shows the name error and steps back one page. A true
                        // result reaches throw null, whose NullPointerException lands in the catch
                        // below along with any other exception, so the skip task runs in both
                        // cases.
                        if (!wizardActivity.saveRecipe()) {
                            if (wizardActivity.completed) {
                                // The error icon is tinted with the theme's error colour only when
                                // completed is set; otherwise setError uses its default icon.
                                // Bounds are set to the intrinsic size because TextView.setError
                                // with a drawable needs them set beforehand.
                                Drawable drawable = ContextCompat.getDrawable(wizardActivity, 2131231275);
                                drawable.setTint(CommonUtils.resolveThemeAttr(R.attr.colorErrorIcon, view.getContext().getTheme()));
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                wizardActivity.nameEditText.setError(wizardActivity.getString(2131951947), drawable);
                            } else {
                                wizardActivity.nameEditText.setError(wizardActivity.getString(2131951947));
                            }
                            wizardActivity.pagerView.getViewPager().setCurrentItem(wizardActivity.pagerView.getViewPager().getCurrentItem() - 1, true);
                            return;
                        }
                        throw null;
                    } catch (Exception unused) {
                        ActivityTracker activityTracker = ActivityTracker.getInstance();
                        WizardSkipTask wizardSkipTask = new WizardSkipTask(wizardActivity, 1);
                        activityTracker.getClass();
                        wizardSkipTask.run();
                        return;
                    }
                } else if (viewPager.getCurrentItem() == wizardActivity.totalSteps) {
                    if (CommonUtils.isBlank(wizardActivity.nameEditText.getText().toString())) {
                        wizardActivity.nameEditText.requestFocus();
                        if (wizardActivity.completed) {
                            Drawable drawable2 = ContextCompat.getDrawable(wizardActivity, 2131231275);
                            drawable2.setTint(CommonUtils.resolveThemeAttr(R.attr.colorErrorIcon, wizardActivity.getTheme()));
                            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                            wizardActivity.nameEditText.setError(wizardActivity.getString(2131951947), drawable2);
                            return;
                        }
                        wizardActivity.nameEditText.setError(wizardActivity.getString(2131951947));
                        return;
                    }
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    return;
                } else {
                    // Every other page simply advances by one with a smooth scroll.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    return;
                }
            case 2:
                // When the adapter has a callback, it receives the course and the details dialog
                // is not shown.
                EventsAdapter eventsAdapter = ((EventViewHolder) source).adapter;
                DialogCallback dialogCallback = eventsAdapter.callback;
                Course course = (Course) arg;
                if (dialogCallback != null) {
                    dialogCallback.onResult(course);
                    return;
                }
                EventDetailsDialog actionsDialog = new EventDetailsDialog();
                ScheduleListFragment eventsFragment = eventsAdapter.fragment;
                actionsDialog.eventsFragment = eventsFragment;
                actionsDialog.event = course;
                // The dialog is given its fragment and event by field assignment before it is
                // shown under the actions tag.
                actionsDialog.show(eventsFragment.getActivity().getSupportFragmentManager(), "com.meldaro.mrpillster.actions_dialog");
                return;
            case 3:
                TransientBar transientBar = (SnackbarUtils) source;
                transientBar.getClass();
                ((View.OnClickListener) arg).onClick(view);
                // The wrapped action listener runs first, and the dismiss with code 1 follows
                // unless that listener throws.
                transientBar.dispatchDismiss(1);
                return;
            case 4:
                ThemeViewHolder themeHolder = (ThemeViewHolder) source;
                Context context = themeHolder.itemView.getContext();
                // The theme code is stored before the settings callback runs; themeChangeCallback
                // must be a SettingsFragment or null, since it is cast.
                CommonUtils.putIntPref(((Theme) arg).themeCode, "key_selected_app_theme", context);
                SettingsFragment settingsFragment = (SettingsFragment) themeHolder.adapter.themeChangeCallback;
                if (settingsFragment != null) {
                    BaseDialogFragment dialog = (BaseDialogFragment) settingsFragment.getActivity().getSupportFragmentManager().findFragmentByTag("com.meldaro.mrpillster.actions_dialog");
                    if (dialog != null) {
                        // dismissAllowingStateLoss avoids the IllegalStateException a plain
                        // dismiss would throw after the activity has saved its state.
                        dialog.dismissAllowingStateLoss();
                    }
                    settingsFragment.onThemeChange();
                    return;
                }
                return;
            case 5:
                // With no callback the click does nothing.
                DialogCallback dialogCallback2 = ((ItemViewHolder) source).adapter.callback;
                if (dialogCallback2 != null) {
                    dialogCallback2.onResult(arg);
                    return;
                }
                return;
            // Cases 6 to 8 and 12 pass the argument and the clicked view on to a method of the
            // target and do nothing more here.
            case 6:
                ((com.my.target.g_2) source).a((MenuAction) arg, view);
                return;
            case 7:
                ((pa) source).a((s7_2) arg, view);
                return;
            case 8:
                ((v7_2) source).a((s7_2) arg, view);
                return;
            case 9:
                BaseScheduleActivity baseScheduleActivity = (BaseScheduleActivity) source;
                baseScheduleActivity.getClass();
                // The view is collapsed first, then true is stored under the preference key read
                // from that string resource.
                CommonUtils.collapseView((View) arg, null);
                CommonUtils.putBooleanPref(baseScheduleActivity, baseScheduleActivity.getString(2131952071), true);
                return;
            case 10:
                ProfileAdapter profileAdapter = (ProfileAdapter) source;
                // The profile is looked up by the holder's position at click time, so it follows
                // rows that moved since binding.
                Profile profile = (Profile) profileAdapter.profiles.get(((ProfileViewHolder) arg).getAdapterPosition());
                ProfileDialogFragment profileDialogFragment = new ProfileDialogFragment();
                // The profile reaches the dialog as a bundled argument. host is assigned after
                // show, and only when the adapter has an owner fragment.
                profileDialogFragment.setArguments(CommonUtils.toBundle(profile, "com.meldaro.mrpillster.entity"));
                profileDialogFragment.show(profileAdapter.fragmentManager, "com.meldaro.mrpillster.fragment_dialog");
                ProfileListFragment owner = profileAdapter.owner;
                if (owner != null) {
                    profileDialogFragment.host = owner;
                    return;
                }
                return;
            case 11:
                DialogCallback dialogCallback3 = ((ProfileAdapter) source).listener;
                if (dialogCallback3 != null) {
                    dialogCallback3.onResult((Profile) arg);
                    return;
                }
                return;
            case 12:
                x7.a((x7) source, (W6_2) arg, view);
                return;
            case 13:
                OptionsDialogFragment optionsDialog = ((OptionViewHolder) source).dialog;
                // The options dialog is closed before the callback runs, and it is closed even
                // when no callback is set.
                optionsDialog.dismissAllowingStateLoss();
                DialogCallback dialogCallback4 = optionsDialog.callback;
                if (dialogCallback4 != null) {
                    dialogCallback4.onResult((String) arg);
                    return;
                }
                return;
            case 14:
                MeasureViewHolder measureViewHolder = (MeasureViewHolder) source;
                Context context2 = measureViewHolder.itemView.getContext();
                // The measure type travels to the editor as an extra under the shared entity key,
                // and the item view's context starts the activity.
                Intent intent = new Intent(context2, EditMeasureTypeActivity.class);
                intent.putExtra("com.meldaro.mrpillster.entity", (MeasureType) arg);
                context2.startActivity(intent);
                return;
            default:
                CalendarFragment calendarFragment = (CalendarFragment) source;
                // The menu starts collapsing first, and the argument runnable is posted to run 300
                // ms later on the menu's view.
                calendarFragment.fabMenu.collapse();
                calendarFragment.fabMenu.postDelayed((Runnable) arg, 300);
                return;
        }
    }
}
