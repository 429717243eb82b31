/*
 * Base fragment for statistics screens that list events filtered by profiles, period, medicines
 * and measures. On view creation it takes the filter from the subclass, sets up the list and
 * asynchronously inflates a filter panel into the activity's shared app bar. Each of the panel's
 * four rows opens a bottom sheet dialog that receives baseFilter and this fragment as its
 * listener. Applying the filter refreshes the summary texts, hides the list behind a progress bar
 * and starts a FilterRefreshTask; onLoadData then hands the events to the subclass's adapter. The
 * panel's expanded state is a static flag, and pause/resume detach and reattach the menu group and
 * app bar listener.
 */
package com.meldaro.mrpillster.components.statistics.base;

import filterable.AppBarListener;
import filterable.FilterRefreshTask;
import filterable.FilterChangeListener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.ChartsCallback;
import com.meldaro.mrpillster.components.statistics.base.filter.period.Period;
import com.meldaro.mrpillster.components.statistics.base.filter.period.PeriodType;
import com.meldaro.mrpillster.components.statistics.base.sheets.FilterEventsBottomSheetDialog;
import com.meldaro.mrpillster.components.statistics.base.sheets.FilterItemsBottomSheetDialog;
import com.meldaro.mrpillster.components.view.AppBarStateChangeListener;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.INavigationMenu;
import com.meldaro.mrpillster.navigation.IPausable;
import com.meldaro.mrpillster.navigation.IResumable;
import com.meldaro.mrpillster.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterableFragment extends BaseFragment implements INavigationMenu,
    ChartsCallback, IResumable, IPausable, FilterChangeListener {
  /**
   * Static, so every instance shares the expanded or collapsed state of the filter panel, and the
   * state outlives view recreation. toggleAppBar flips it, and onAppBarInflated and resume reapply
   * it.
   */
  public static boolean isFilterExpanded = true;

  private LinearLayout filterLayout;

  private VectorTextView selectedProfiles;
  private VectorTextView selectedPeriod;
  private VectorTextView selectedMedicines;
  private VectorTextView selectedMeasures;

  public ImageView hideFilter;

  private MenuItem resetFilter;

  public Toolbar toolbar;
  private Menu filterMenu;

  private AppBarLayout appBarLayout;
  private AdaptiveRecyclerView recyclerView;
  private ContentLoadingProgressBar progressBar;

  public BaseFilter baseFilter;

  /**
   * Set at the end of initializeFilter and cleared in onDestroyView. applyFilter checks it because
   * the panel is inflated asynchronously, so its text views may not exist yet on the first
   * onResume.
   */
  private boolean isFilterViewLoaded = false;

  private View filterPanel;

  /**
   * Added when the panel is inflated and on resume. Removed on pause and in onDestroyView.
   */
  private AppBarStateChangeListener appBarStateChangeListener = new AppBarListener(this);

  /**
   * Updates the summary texts and the reset item only once the panel is loaded. It then hides the
   * list, shows the progress bar and starts a background reload in every case, so the old list
   * stays hidden while the reload runs.
   */
  private void applyFilter() {
    if (isFilterViewLoaded) {
      setupCategories();
      validatePeriodType();
      selectedMedicines.setText(convertItemsToString(true));
      selectedMeasures.setText(convertItemsToString(false));

      if (baseFilter.isActive()) {
        resetFilter.setVisible(true);
      } else {
        resetFilter.setVisible(false);
      }
    }
    Utils.goneView(recyclerView);
    progressBar.show();
    refresh();
  }

  /**
   * Joins the titles of the selected medicines (true) or measures (false) with ", ". For example,
   * two medicines titled A and B give "A, B". An empty selection places no restriction and shows
   * the apply-all string instead.
   */
  private String convertItemsToString(boolean isMedicine) {
    if (isMedicine) {
      return baseFilter.selectedMedicines.isEmpty() ? getString(R.string.button_apply_all) : TextUtils.join(", ", Utils.map(baseFilter.selectedMedicines, item -> getMedicineTitle(item)));
    } else {
      return baseFilter.selectedMeasures.isEmpty() ? getString(R.string.button_apply_all) : TextUtils.join(", ", Utils.map(baseFilter.selectedMeasures, item -> getMeasureTitle(item)));
    }
  }

  private String getMedicineTitle(FilterSupport item) {
    return item.getTitle(getContext());
  }

  private String getMeasureTitle(FilterSupport item) {
    return item.getTitle((getContext()));
  }

  public abstract BaseFilter getFilter();

  public abstract RecyclerView.Adapter createAdapter(List<Event> input);

  public abstract boolean isFilterMultiselect();

  public abstract void onEventsRefreshed(RecyclerView recyclerView);

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The subclass supplies the filter first, because the options menu and the panel setup both
    // read baseFilter.
    baseFilter = getFilter();

    setHasOptionsMenu(true);

    recyclerView = view.findViewById(R.id.list);
    recyclerView.setEmptyMessageView(view.findViewById(R.id.emptyText));
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    progressBar = view.findViewById(R.id.progressBar);

    ((MainActivity) getActivity()).showToolbarSpinner(false);
    initializeAppBar(view.getContext());
  }

  private void initializeAppBar(@NonNull Context context) {
    // The app bar belongs to the activity, not to this fragment's view. The panel added to it must
    // therefore be removed explicitly in onDestroyView.
    appBarLayout = getActivity().findViewById(R.id.appbar);
    toolbar = appBarLayout.findViewById(R.id.header);

    ViewGroup filterContainer = appBarLayout.findViewById(R.id.filterContainer);
    // Filter panel layout, inflated into the app bar
    new AsyncLayoutInflater(context).inflate(2131558879, filterContainer, (inflate, i, vg) -> {
      onAppBarInflated(inflate, i, vg);
    });
  }

  private void onAppBarInflated(View view, int i, ViewGroup vg) {
    // The inflation callback can arrive after the fragment was detached. In that case the panel is
    // dropped and nothing is added to the shared app bar.
    if (!isAdded()) {
      return;
    }
    // Index 0 puts the panel before any other children already in filterContainer.
    vg.addView(view, 0);
    filterPanel = view;
    initializeFilter(view);

    // Restores the last expanded state from the static flag. The reset item is synced here because
    // the filter may already be active when the panel appears.
    setAppBarState(isFilterExpanded);
    resetFilter.setVisible(baseFilter.isActive());

    appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
    filterLayout = appBarLayout.findViewById(R.id.filter_layout);
    Utils.showView(filterLayout);
  }

  private void setAppBarState(boolean expanded) {
    if (appBarLayout != null) {
      appBarLayout.setExpanded(expanded, true);
    }
  }

  /**
   * Binds the four summary rows and gives each a trailing chevron. It drops stale selections and
   * fills in the texts before wiring the click handlers. isFilterViewLoaded is set last, so
   * applyFilter touches these views only after all are ready.
   */
  private void initializeFilter(@NonNull View view) {
    selectedProfiles = view.findViewById(R.id.selectedProfile);
    selectedPeriod = view.findViewById(R.id.selectedPeriod);
    selectedMedicines = view.findViewById(R.id.selectedMedicines);
    selectedMeasures = view.findViewById(R.id.selectedMeasures);

    selectedProfiles.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(getContext(), R.drawable.ic_chevron_right_black_materialpx_24dp), null);
    selectedPeriod.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(getContext(), R.drawable.ic_chevron_right_black_materialpx_24dp), null);
    selectedMedicines.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(getContext(), R.drawable.ic_chevron_right_black_materialpx_24dp), null);
    selectedMeasures.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
        ContextCompat.getDrawable(getContext(), R.drawable.ic_chevron_right_black_materialpx_24dp), null);

    // Must run before setupCategories so that items deleted from the database do not appear in the
    // summaries.
    validateFilter();
    setupCategories();

    FragmentManager childFragmentManager = getActivity().getSupportFragmentManager();

    view.findViewById(R.id.profileLayout).setOnClickListener(v -> showProfilesDialog(childFragmentManager, v));
    view.findViewById(R.id.periodLayout).setOnClickListener(v -> showPeriodDialog(childFragmentManager, v));
    view.findViewById(R.id.medicineLayout).setOnClickListener(v -> showMedicinesDialog(childFragmentManager, v));
    view.findViewById(R.id.measureLayout).setOnClickListener(v -> showMeasuresDialog(childFragmentManager, v));
    isFilterViewLoaded = true;
  }

  /**
   * Profiles and periods share FilterItemsBottomSheetDialog: the boolean is true for the profiles
   * row and false for the period row. In single-select mode the switch buttons are hidden.
   */
  private void showProfilesDialog(FragmentManager childFragmentManager, View v) {
    FilterItemsBottomSheetDialog filterDialog = new FilterItemsBottomSheetDialog(baseFilter, true, this, isFilterMultiselect());
    if (!isFilterMultiselect()) {
      filterDialog.hideSwitchButtons();
    }

    filterDialog.show(childFragmentManager, "com.meldaro.mrpillster.profiles_dialog");
  }

  private void showPeriodDialog(FragmentManager childFragmentManager, View v) {
    FilterItemsBottomSheetDialog filterDialog = new FilterItemsBottomSheetDialog(baseFilter, false, this, isFilterMultiselect());
    if (!isFilterMultiselect()) {
      filterDialog.hideSwitchButtons();
    }

    filterDialog.show(childFragmentManager, "com.meldaro.mrpillster.period_dialog");
  }

  /**
   * Same pattern with FilterEventsBottomSheetDialog: true for the medicines row, false for the
   * measures row. The distinct tags passed to show let the fragment manager tell the four dialogs
   * apart.
   */
  private void showMedicinesDialog(FragmentManager childFragmentManager, View v) {
    FilterEventsBottomSheetDialog filterDialog = new FilterEventsBottomSheetDialog(baseFilter, true, this, isFilterMultiselect());
    if (!isFilterMultiselect()) {
      filterDialog.hideSwitchButtons();
    }

    filterDialog.show(childFragmentManager, "com.meldaro.mrpillster.medicines_dialog");
  }

  private void showMeasuresDialog(FragmentManager childFragmentManager, View v) {
    FilterEventsBottomSheetDialog filterDialog = new FilterEventsBottomSheetDialog(baseFilter, false, this, isFilterMultiselect());
    if (!isFilterMultiselect()) {
      filterDialog.hideSwitchButtons();
    }

    filterDialog.show(childFragmentManager, "com.meldaro.mrpillster.measures_dialog");
  }

  /**
   * Flips the shared flag and animates the app bar to match. showFilterTitleIfNeeded reads the
   * same flag to decide whether the action bar shows the period.
   */
  private void toggleAppBar(View v) {
    isFilterExpanded = !isFilterExpanded;
    setAppBarState(isFilterExpanded);
  }

  @Override
  public void onLoadData(@NonNull List<Event> events) {
    refreshEvents(events);
    progressBar.hide();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The title is set first so that a collapsed filter still shows its period. Every resume then
    // triggers a fresh load, which also picks up data changed while the fragment was away.
    showFilterTitleIfNeeded();
    applyFilter();
  }

  @Override
  public int getTitleId() {
    return -1;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.main_statistics_datefilter;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.profile_popup, menu);
    filterMenu = menu;
    // The hide button lives inside the action view of the action_hide_filter item, so the click
    // listener goes on that view rather than on the menu item.
    hideFilter = menu.findItem(R.id.action_hide_filter).getActionView().findViewById(R.id.hideFilterButton);
    hideFilter.setOnClickListener(v -> toggleAppBar(v));

    resetFilter = menu.findItem(R.id.resetFilter);
    resetFilter.setVisible(baseFilter.isActive());
    resetFilter.setOnMenuItemClickListener(menuItem -> {
      resetFilter();
      return true;
    });
  }

  @Override
  public void onDestroyView() {
    // The shared app bar is collapsed and the filter panel hidden and removed, so neither stays
    // visible after this view is gone.
    setAppBarState(false);
    // Pairs with the addOnOffsetChangedListener in onAppBarInflated. Otherwise the shared app bar
    // would keep calling back into this fragment after its view is gone.
    appBarLayout.removeOnOffsetChangedListener(appBarStateChangeListener);

    if (filterLayout != null) {
      Utils.goneView(filterLayout);
    }
    // Each onViewCreated inflates and adds a new panel. Removing the old one here keeps the
    // container from collecting one panel per view creation.
    if (filterPanel != null && filterPanel.getParent() instanceof ViewGroup) {
      ((ViewGroup) filterPanel.getParent()).removeView(filterPanel);
    }
    filterPanel = null;
    isFilterViewLoaded = false;

    super.onDestroyView();
  }

  /**
   * The task gets the filter and only a weak reference to this fragment, so a running load does
   * not keep a destroyed fragment reachable.
   */
  public void refresh() {
    FilterRefreshTask task = new FilterRefreshTask();
    task.filter = this.baseFilter;
    task.fragmentWeakReference = new WeakReference<>(this);
    Utils.executeTask(task, new Void[0]);
  }

  public void resetFilter() {
    baseFilter.reset();
    applyFilter();
    resetFilter.setVisible(false);
  }

  public void refreshEvents(@NonNull List<Event> events) {
    // Results that arrive after the fragment is detached are dropped. Otherwise a new adapter is
    // built from the whole event list, and onEventsRefreshed lets the subclass adjust the list
    // afterwards.
    if (isAdded()) {
      Utils.showView(recyclerView);
      recyclerView.setAdapter(createAdapter(events));

      onEventsRefreshed(recyclerView);
    }
  }

  @Override
  public void pause() {
    // Used when the fragment is hidden without being destroyed. It hides the menu group and
    // detaches the offset listener, but only when the menu exists, matching the check in resume.
    setHasOptionsMenu(false);
    if (filterMenu != null) {
      filterMenu.setGroupVisible(R.id.group_visible, false);
      appBarLayout.removeOnOffsetChangedListener(appBarStateChangeListener);
    }
  }

  @Override
  public void resume() {
    // Mirrors pause and restores the panel from the static flag. The collapse behaviour is
    // re-enabled even if the menu was never created. This cast requires the app bar's layout
    // params to carry a DisableCollapseBehavior.
    setHasOptionsMenu(true);
    if (filterMenu != null) {
      filterMenu.setGroupVisible(R.id.group_visible, true);
      // Only an inactive filter hides the reset item here; an active filter leaves its visibility
      // as it was.
      if (!baseFilter.isActive()) {
        resetFilter.setVisible(false);
      }
      appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
      setAppBarState(isFilterExpanded);
      showFilterTitleIfNeeded();
    }
    ((DisableCollapseBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
        .getBehavior()).setEnabled(true);
  }

  /**
   * When the panel is collapsed its period row is out of view, so the period title goes into the
   * action bar instead.
   */
  private void showFilterTitleIfNeeded() {
    if (!isFilterExpanded) {
      Utils.setActionBarTitle((AppCompatActivity) getActivity(), baseFilter.filterPeriod.getTitle(getContext()));
    }
  }

  /**
   * Profiles follow the same rule as medicines and measures: an empty selection shows the
   * apply-all string, otherwise the titles are joined with ", ".
   */
  private void setupCategories() {
    StringBuilder strb = new StringBuilder();
    if (baseFilter.selectedProfiles.isEmpty()) {
      strb.append(getString(R.string.button_apply_all));
    } else {
      strb.append(TextUtils.join(", ", Utils.map(baseFilter.selectedProfiles, item -> getProfileTitle(item))));
    }
    selectedProfiles.setText(strb.toString());
    validatePeriodType();
    selectedMedicines.setText(convertItemsToString(true));
    selectedMeasures.setText(convertItemsToString(false));
  }

  private String getProfileTitle(FilterSupport item) {
    return item.getTitle(getContext());
  }

  /**
   * Removes selected medicines, measures and profiles whose ids no longer exist in the database.
   * Removals are collected first and applied after the loops, since removing from a standard
   * collection while a for-each loop walks it fails. Each list is cast item by item, so it must
   * hold only Medicine, MeasureType or Profile objects respectively.
   */
  private void validateFilter() {
    List<FilterSupport> wrongMedicines = new ArrayList<>();
    for (FilterSupport item : baseFilter.selectedMedicines) {
      Medicine medicine = (Medicine) item;
      if (!HelperFactory.getHelper().isExists(medicine.id, Medicine.class)) {
        wrongMedicines.add(item);
      }
    }

    List<FilterSupport> wrongMeasures = new ArrayList<>();
    for (FilterSupport item : baseFilter.selectedMeasures) {
      MeasureType measureType = (MeasureType) item;
      if (!HelperFactory.getHelper().isExists(measureType.id, MeasureType.class)) {
        wrongMeasures.add(item);
      }
    }

    List<FilterSupport> wrongProfiles = new ArrayList<>();
    for (FilterSupport item : baseFilter.selectedProfiles) {
      Profile profile = (Profile) item;
      if (!HelperFactory.getHelper().isExists(profile.id, Profile.class)) {
        wrongProfiles.add(item);
      }
    }

    for (FilterSupport item : wrongMedicines) {
      baseFilter.selectedMedicines.remove(item);
    }

    for (FilterSupport item : wrongMeasures) {
      baseFilter.selectedMeasures.remove(item);
    }

    for (FilterSupport item : wrongProfiles) {
      baseFilter.selectedProfiles.remove(item);
    }
  }

  /**
   * A preset period shows its own title. A CUSTOM period shows its from and to values formatted as
   * one date range with abbreviated month names.
   */
  private void validatePeriodType() {
    Period period = baseFilter.filterPeriod;
    if (period.periodType != PeriodType.CUSTOM) {
      selectedPeriod.setText(period.getTitle(getContext()));
    } else {
      String formattedRange = DateUtils.formatDateRange(getActivity(), baseFilter.filterPeriod.from.getTime(), baseFilter.filterPeriod.to.getTime(), DateUtils.FORMAT_ABBREV_MONTH);
      selectedPeriod.setText(formattedRange);
    }
  }

  @Override
  public void applyChanges() {
    applyFilter();
  }
}
