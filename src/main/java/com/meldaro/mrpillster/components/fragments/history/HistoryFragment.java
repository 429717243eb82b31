/*
 * Shows the event history, filtered by one static FilterState shared by every instance. The filter
 * panel is injected into the activity's collapsing app bar. onViewCreated sets up the list and
 * inflates the panel asynchronously into the toolbar layout. When inflation finishes, it drops
 * selections whose records no longer exist, wires each row to a filter sheet and sets
 * filtersReady. onResume and onDismissed call loadHistory, which refreshes the labels and queries
 * events in an AsyncTask. An offset listener keeps the fragment's bottom margin and the filter
 * button's rotation in step with the app bar's collapse; refresh and finish detach and reattach
 * it.
 */
package com.meldaro.mrpillster.components.fragments.history;

import android.animation.FloatEvaluator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.fragments.LayoutFragment;
import com.meldaro.mrpillster.components.filter.state.FilterCallback;
import com.meldaro.mrpillster.components.filter.state.FilterState;
import com.meldaro.mrpillster.components.filter.state.period.DatePeriod;
import com.meldaro.mrpillster.components.filter.sheet.ItemFilterSheet;
import com.meldaro.mrpillster.components.filter.sheet.ProfileFilterSheet;
import com.meldaro.mrpillster.components.view.AppBarOffsetListener;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.edit.events.list.DayEventsAdapter;
import com.meldaro.mrpillster.edit.iconsource.IconSource;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.interfaces.Finishable;
import com.meldaro.mrpillster.interfaces.Refreshable;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.UiHelper2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HistoryFragment extends LayoutFragment
    implements FilterCallback,
    Refreshable, Finishable {
  /**
   * Assigned in onCreateOptionsMenu; loadHistory, the panel callback and finish call it without a
   * null check, so the menu is expected to exist before they run.
   */
  MenuItem resetItem;
  AdaptiveRecyclerView eventsView;
  AppBarLayout appBar;
  private Toolbar toolbar;
  private Menu menu;
  /**
   * Static, so selections outlive this fragment's view and are shared with every filter sheet,
   * which receive and change this same object.
   */
  public static FilterState filterState = new FilterState();
  private ContentLoadingProgressBar progressBar;
  /**
   * Stays false until the asynchronously inflated panel has its label views, so loadHistory skips
   * the labels while they are still null.
   */
  boolean filtersReady = false;
  /**
   * Static, so the user's expanded or collapsed choice is restored after view recreation through
   * setExpanded in the panel callback and in finish.
   */
  static boolean appBarExpanded = true;
  private ImageView filterButton;

  LinearLayout filterLayout;
  private View filterPanel;
  VectorTextView profilesView;
  VectorTextView periodView;
  VectorTextView medicinesView;
  VectorTextView measuresView;
  AppBarOffsetListener appBarListener
      = new AppBarOffsetListener() {

    @Override public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
      super.onOffsetChanged(appBarLayout, offset);
      if (isAdded()) {
        View view = getView();
        FrameLayout.LayoutParams currentLayoutParams =
            (FrameLayout.LayoutParams) view.getLayoutParams();
        // Shrinks with collapse. With an app bar of 300 px, a toolbar of 100 px and offset 0 the
        // margin is 200; at offset -200 (fully collapsed) it is 0.
        currentLayoutParams.bottomMargin =
            appBarLayout.getHeight() - toolbar.getHeight() + offset;
        view.setLayoutParams(currentLayoutParams);
      }
      // Collapse fraction from 0 (expanded) to 1 (collapsed): with the numbers above, offset -100
      // gives 100/200 = 0.5.
      float progress =
          (-1 * offset) /
              (float) (appBarLayout.getHeight() - toolbar.getHeight());
      FloatEvaluator floatEvaluator = new FloatEvaluator();
      // Interpolates 90 + progress × (0 − 90), so the button points at 90° when expanded, 45°
      // halfway and 0° when collapsed.
      float rotation = floatEvaluator.evaluate(progress, 90, 0);
      filterButton.setRotation(rotation);
    }

    // When collapsed, the panel is hidden, so the toolbar title carries the period label instead;
    // expanding clears the title and records the state for later restores.
    @Override public void onStateChanged(AppBarLayout appBarLayout, int state) {
      AppCompatActivity activity = (AppCompatActivity) getActivity();
      if (state == AppBarOffsetListener.State.COLLAPSED) {
        UiHelper2.setActionBarTitle(activity,
            filterState.dateFilter.getLabel(getContext()));
        appBarExpanded = false;
      } else if (state == AppBarOffsetListener.State.EXPANDED) {
        UiHelper2.setActionBarTitle(activity, "");
        appBarExpanded = true;
        appBarLayout.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * appBar is only set in onViewCreated, so earlier calls do nothing; the change is animated.
   */
  void setExpanded(boolean expand) {
    if (appBar != null) {
      appBar.setExpanded(expand, true);
    }
  }

  /**
   * Starts with the "nothing selected" text and clears it at the first item, so an empty list
   * returns that text and two medicines A and B give "A, B".
   */
  private String describeSelection(boolean medicines) {
    final StringBuilder names =
        new StringBuilder(getString(R.string.nothing_select_param));
    if (medicines) {
      if (!filterState.medicines.isEmpty()) {
        for (int i = 0; i < filterState.medicines.size(); i++) {
          if (i == 0) {
            names.delete(0, names.length());
            names.append(
                ((Medicine) filterState.medicines.get(i)).name);
          } else {
            names.append(", ").append(
                ((Medicine) filterState.medicines.get(i)).name);
          }
        }
      }
    } else {
      if (!filterState.measureTypes.isEmpty()) {
        for (int i = 0; i < filterState.measureTypes.size(); i++) {
          if (i == 0) {
            names.delete(0, names.length());
            names.append(
                ((MeasureType) filterState.measureTypes.get(i)).name);
          } else {
            names.append(", ").append(
                ((MeasureType) filterState.measureTypes.get(i)).name);
          }
        }
      }
    }
    return names.toString();
  }

  /**
   * Same comma join for profiles' first names, then fills all four label views. The panel views
   * must already be inflated.
   */
  final void refreshFilterLabels() {
    StringBuilder names =
        new StringBuilder("");
    if (!filterState.profiles.isEmpty()) {
      for (int i = 0; i < filterState.profiles.size(); i++) {
        if (i == 0) {
          names.delete(0, names.length());
          names.append(((Profile) filterState.profiles.get(i)).firstName);
        } else {
          names.append(", ").append(((Profile) filterState.profiles.get(i)).firstName);
        }
      }
    } else {
      names.append(getString(R.string.nothing_select_param));
    }
    profilesView.setText(names.toString());
    periodView.setText(filterState.dateFilter.getLabel(getContext()));
    medicinesView.setText(describeSelection(true));
    measuresView.setText(describeSelection(false));
  }

  /**
   * Labels are touched only after the panel is ready. Then the list is hidden behind the progress
   * bar until LoadTask finishes.
   */
  private void loadHistory() {
    if (filtersReady) {
      refreshFilterLabels();
      // A custom period has no fixed label, so its start and end dates are formatted as a range
      // with abbreviated months, replacing the text refreshFilterLabels set.
      if (filterState.dateFilter.period != DatePeriod.CUSTOM) {
        periodView.setText(filterState.dateFilter.getLabel(getContext()));
      } else {
        periodView.setText(DateUtils.formatDateRange(getActivity(),
            filterState.dateFilter.startDate.getTime(),
            filterState.dateFilter.endDate.getTime(), DateUtils.FORMAT_ABBREV_MONTH));
      }
      medicinesView.setText(describeSelection(true));
      measuresView.setText(describeSelection(false));
      // The reset item is shown only while some filter differs from its defaults as
      // hasActiveFilters judges them.
      if (filterState.hasActiveFilters()) {
        resetItem.setVisible(true);
      } else {
        resetItem.setVisible(false);
      }
    }
    eventsView.setVisibility(View.GONE);
    progressBar.show();
    // Posting defers starting the task to a later pass of this thread's message loop, after the
    // current call has returned.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        new LoadTask().execute();
      }
    });
  }

  /**
   * Runs the database query for the current filterState off the main thread and builds the adapter
   * on it when done.
   */
  private final class LoadTask extends AsyncTask<Void, Void, List> {
    @Override protected final List doInBackground(Void... params) {
      return DatabaseManager.helper.getEvents(filterState);
    }

    @Override protected final void onPostExecute(List dateEvents) {
      HistoryFragment fragment = HistoryFragment.this;
      // The fragment may have been detached while the query ran; getView and getActivity are used
      // below, so it updates the list only while still added.
      if (fragment.isAdded()) {
        DayEventsAdapter adapter =
            new DayEventsAdapter(fragment.getContext(), fragment.getView(),
                dateEvents, true);
        adapter.fragmentManager = fragment.getActivity().getSupportFragmentManager();
        fragment.eventsView.setAdapter(adapter);
        fragment.eventsView.setVisibility(View.VISIBLE);
        // When the adapter reports todayPosition as -1, the target is dateEvents.size(), past the
        // last index; otherwise the list opens at todayPosition.
        int scrollTo =
            adapter.todayPosition == -1 ? dateEvents.size() : adapter.todayPosition;
        fragment.eventsView.scrollToPosition(scrollTo);
      }
      // Runs whether or not the fragment is still added, so the spinner is hidden in both cases.
      HistoryFragment.this.progressBar.hide();
    }
  }

  @Override
  public final int getIndex() {
    return R.id.nav_history;
  }

  @Override
  public final int getTitleRes() {
    return -1;
  }

  @Override
  public final int getLayoutResId() {
    return R.layout.fragment_history;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    eventsView =
        (AdaptiveRecyclerView) view.findViewById(R.id.arv_events_history);
    eventsView.setEmptyMessageView(view.findViewById(R.id.empty_history));
    eventsView.setLayoutManager(new LinearLayoutManager(getContext()));

    progressBar =
        (ContentLoadingProgressBar) view.findViewById(R.id.pb_events_history);

    final MainActivity activity = (MainActivity) getActivity();
    activity.setProfileSpinnerVisible(false);
    // The panel is inflated off the main thread; the listener is called back on the main thread
    // and adds the view itself.
    AsyncLayoutInflater inflater = new AsyncLayoutInflater(view.getContext());
    appBar = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
    toolbar = (Toolbar) appBar.findViewById(R.id.toolbar);
    // The panel goes into the activity's toolbar_layout, not this fragment's view, so
    // onDestroyView must remove it explicitly.
    inflater.inflate(R.layout.panel_filter,
        (ViewGroup) appBar.findViewById(R.id.toolbar_layout),new AsyncLayoutInflater.OnInflateFinishedListener() {
          @Override
          public void onInflateFinished(final View view, final int resid, final ViewGroup parent) {
            // Inflation may finish after the fragment is gone; without this guard getContext and
            // getActivity below could be null.
            if (isAdded()) {
              // Index 0 puts the panel before the toolbar layout's existing children.
              parent.addView(view, 0);
              filterPanel = view;
              profilesView =
                  (VectorTextView) view.findViewById(R.id.selected_profiles);
              periodView =
                  (VectorTextView) view.findViewById(R.id.selected_period);
              medicinesView =
                  (VectorTextView) view.findViewById(R.id.selected_medicines);
              measuresView =
                  (VectorTextView) view.findViewById(R.id.selected_measures);

              // Puts a "show more" arrow at the end side of each label, which follows
              // right-to-left layouts.
              profilesView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                  null, ContextCompat.getDrawable(getContext(),
                      R.drawable.ic_show_more), null);
              periodView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                  null,
                  ContextCompat.getDrawable(getContext(), R.drawable.ic_show_more),
                  null);
              medicinesView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                  null, null,
                  ContextCompat.getDrawable(getContext(), R.drawable.ic_show_more),
                  null);
              measuresView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                  null,
                  ContextCompat.getDrawable(getContext(), R.drawable.ic_show_more),
                  null);

              // drop selected items that no longer exist in the database
              List<IconSource> capMeds =
                  new ArrayList<>();
              // Stale entries are collected first and removed in later loops, because removing
              // from a list while iterating it with for-each would throw
              // ConcurrentModificationException.
              for (IconSource s : filterState.medicines) {
                Medicine medicine = (Medicine) s;
                if (!DatabaseManager.helper.exists(medicine.id, Medicine.class)) {
                  capMeds.add(s);
                }
              }
              List<IconSource> capMes =
                  new ArrayList<>();
              for (IconSource s : filterState.measureTypes) {
                MeasureType measureType = (MeasureType) s;
                if (!DatabaseManager.helper
                    .exists(measureType.id, MeasureType.class)) {
                  capMes.add(s);
                }
              }
              List<IconSource> capProfiles = new ArrayList<>();
              for (IconSource s : filterState.profiles) {
                Profile profile = (Profile) s;
                if (!DatabaseManager.helper.exists(profile.id, Profile.class)) {
                  capProfiles.add(s);
                }
              }
              for (IconSource s : capMeds) {
                filterState.medicines.remove(s);
              }
              for (IconSource s : capMes) {
                filterState.measureTypes.remove(s);
              }
              for (IconSource s : capProfiles) {
                filterState.profiles.remove(s);
              }

              // Labels are filled only after pruning, so deleted records never appear in them.
              refreshFilterLabels();

              // for dialogs
              final FragmentManager supportFragmentManager =
                  getActivity().getSupportFragmentManager();

              // Each row opens a sheet bound to the shared filterState with this fragment as its
              // FilterCallback; the boolean picks what the sheet edits, and the tag names the
              // dialog in the fragment manager.
              view.findViewById(R.id.profiles).setOnClickListener(
                  new View.OnClickListener() {
                    @Override public void onClick(View view) {
                      new ProfileFilterSheet(filterState, true,
                          HistoryFragment.this).show(
                          supportFragmentManager,
                          "com.meldaro.mrpillster.profiles_dialog");
                    }
                  });

              // The period row uses ProfileFilterSheet with the flag false, and the medicines and
              // measures rows use ItemFilterSheet with true and false.
              view.findViewById(R.id.periods).setOnClickListener(
                  new View.OnClickListener() {
                    @Override public void onClick(View view) {
                      new ProfileFilterSheet(filterState, false,
                          HistoryFragment.this).show(
                          supportFragmentManager,
                          "com.meldaro.mrpillster.period_dialog");
                    }
                  });

              view.findViewById(R.id.medicines).setOnClickListener(
                  new View.OnClickListener() {
                    @Override public void onClick(View view) {
                      new ItemFilterSheet(filterState, true,
                          HistoryFragment.this).show(
                          supportFragmentManager,
                          "com.meldaro.mrpillster.medicines_dialog");
                    }
                  });

              view.findViewById(R.id.measures).setOnClickListener(
                  new View.OnClickListener() {
                    @Override public void onClick(View view) {
                      new ItemFilterSheet(filterState, false,
                          HistoryFragment.this).show(
                          supportFragmentManager,
                          "com.meldaro.mrpillster.measures_dialog");
                    }
                  });
              // Set only after every label view exists, so loadHistory can now update them.
              filtersReady = true;
              setExpanded(appBarExpanded);
              resetItem.setVisible(filterState.hasActiveFilters());
              // Offset tracking starts only once the panel is in place; onDestroyView and refresh
              // detach it again.
              appBar.addOnOffsetChangedListener(appBarListener);
              filterLayout = (LinearLayout) appBar.findViewById(
                  R.id.filter_layout);
              filterLayout.setVisibility(View.VISIBLE);
            }
          }

    });
  }

  /**
   * Reloads on every resume, so the list reflects database changes made elsewhere; the title is
   * restored first if the bar was left collapsed.
   */
  @Override
  public final void onResume() {
    super.onResume();
    showFilterNotice();
    loadHistory();
  }

  /**
   * Matches onStateChanged: a collapsed bar shows the period label as the title.
   */
  private void showFilterNotice() {
    if (!appBarExpanded) {
      UiHelper2.setActionBarTitle(
          (AppCompatActivity) getActivity(),
          filterState.dateFilter.getLabel(getContext()));
    }
  }

  /**
   * Reruns loadHistory so the list and labels pick up whatever a sheet changed in filterState.
   */
  @Override
  public final void onDismissed() {
    loadHistory();
  }

  /**
   * Hides the filter menu group and stops offset tracking; it does nothing when the menu has not
   * been created, and finish reverses it.
   */
  @Override
  public final void refresh() {
    if (menu != null) {
      menu.setGroupVisible(R.id.menu_filter, false);
      appBar.removeOnOffsetChangedListener(appBarListener);
    }
  }

  /**
   * The app bar belongs to the activity and outlives this view. It is collapsed, the listener
   * detached, the filter layout hidden and the injected panel removed, so nothing of this fragment
   * remains in it.
   */
  @Override
  public final void onDestroyView() {
    setExpanded(false);
    appBar.removeOnOffsetChangedListener(appBarListener);
    if (filterLayout != null) filterLayout.setVisibility(View.GONE);
    if (filterPanel != null && filterPanel.getParent() != null) {
      ((ViewGroup) filterPanel.getParent()).removeView(filterPanel);
    }
    filterPanel = null;
    super.onDestroyView();
  }

  /**
   * Reverses refresh when the menu exists, then re-enables scrolling on the app bar. The cast
   * requires the app bar's behavior to be a DisableCollapseBehavior.
   */
  @Override
  public final void finish() {
    if (menu != null) {
      menu.setGroupVisible(R.id.menu_filter, true);
      if (!filterState.hasActiveFilters()) {
        resetItem.setVisible(false);
      }
      appBar.addOnOffsetChangedListener(appBarListener);
      setExpanded(appBarExpanded);
      showFilterNotice();
    }
    CoordinatorLayout.LayoutParams currentLayoutParams =
        (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
    DisableCollapseBehavior behavior =
        (DisableCollapseBehavior) currentLayoutParams.getBehavior();
    behavior.setScrollingEnabled(true);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_filter, menu);
    this.menu = menu;
    // The button lives in the menu item's action view, so its rotation can be driven by
    // appBarListener.
    filterButton =
        (ImageView) menu.findItem(R.id.filter_button).getActionView()
            .findViewById(R.id.button_filter_button);
    filterButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Flips the stored state first, so the toggle also sets what later restores use.
        appBarExpanded = !appBarExpanded;
        setExpanded(appBarExpanded);
      }
    });
    resetItem = menu.findItem(R.id.reset_filter);
    resetItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // Shadows the static field with the same object, so changes still reach every sheet and
        // the loader.
        FilterState filterState = HistoryFragment.filterState;
        filterState.medicines.addAll(
            DatabaseManager.helper.getMedicines());
        filterState.measureTypes.addAll(
            DatabaseManager.helper.getAll(MeasureType.class));
        // Minus six days plus today makes seven calendar days, running from the start of that
        // earlier day to the end of today.
        final Calendar sevenDaysAgo = Calendar.getInstance();
        sevenDaysAgo.add(Calendar.DATE, -6);
        filterState.dateFilter.startDate = DateHelper.startOfDay(sevenDaysAgo).getTime();
        filterState.dateFilter.endDate = DateHelper.endOfDay(Calendar.getInstance()).getTime();
        filterState.dateFilter.period = DatePeriod.SEVEN_DAYS;
        // Selections are reset to every medicine, measure type and profile in the database.
        filterState.medicines
            .clear();
        filterState.medicines.addAll(
            DatabaseManager.helper.getMedicines());
        filterState.measureTypes
            .clear();
        filterState.measureTypes.addAll(
            DatabaseManager.helper.getAll(MeasureType.class));
        filterState.profiles.clear();
        filterState.profiles.addAll(DatabaseManager.helper.getAll(Profile.class));

        // Reloads with the reset filters, then hides the reset item itself.
        loadHistory();
        resetItem.setVisible(false);
        return true;
      }
    });
  }
}
