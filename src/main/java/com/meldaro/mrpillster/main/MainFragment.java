/*
 * Drives the main screen: a day pager whose position 25000 stands for today, a row of date tabs
 * bound to it, a month calendar that drops down over the content, and a floating action menu for
 * adding entries. Every day offset is the pager position minus 25000. That offset is used to jump
 * to a date, to seed the calendar, and to tell add screens and measure dialogs which day is
 * current. Showing the calendar moves its view into a white overlay and animates its height, and
 * hiding it moves the view back; isCalendarAnimating makes toggle requests no-ops while an
 * animation runs. The navigation calls pause and resume switch the right menu group, the app bar
 * offset listener and the tabs off and on.
 */
package com.meldaro.mrpillster.main;

import EventComparators.FabClickListener;
import EventComparators.HeightUpdateListener;
import animators.FabBackgroundListener;
import animators.SlideAnimatorListener;
import listeners.AutoprolongDescriptionListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.my.tracker.obfuscated.U_2;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.common.tabs.DateTabsAdapter;
import com.meldaro.mrpillster.components.common.tabs.ScrollableTabRecyclerView;
import com.meldaro.mrpillster.components.view.AppBarStateChangeListener;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.components.view.SwipableCalendarView;
import com.meldaro.mrpillster.components.view.TodayDecorator;
import com.meldaro.mrpillster.components.view.fab.HideableFABMenu;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.navigation.IBackable;
import com.meldaro.mrpillster.navigation.INavigationMenu;
import com.meldaro.mrpillster.navigation.IPausable;
import com.meldaro.mrpillster.navigation.IProfileChangedListener;
import com.meldaro.mrpillster.navigation.IResumable;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;

import java.util.Calendar;
import java.util.Date;

public class MainFragment extends BaseFragment
	implements INavigationMenu, IResumable, IPausable, IBackable, IProfileChangedListener, IMainFabSupport {

	ScrollableTabRecyclerView dayTabs;

	SwipableCalendarView calendarViewLayout;

	Toolbar toolbar;

	public View fabBackground;
	public ViewGroup whiteBackgroundLayout;
	public HideableFABMenu fabMenu;
	public ViewGroup layoutParent;

	/**
	 * Set to true by slideAnimator and setFabBackgroundVisible. While it is true, the calendar
	 * menu item and hideCalendar do nothing.
	 */
	public boolean isCalendarAnimating = false;

	// The callback for the news icon.
	private INewsIconClick callback;

	/**
	 * Tracks whether the app bar is expanded or collapsed. It is registered in onViewCreated and
	 * resume, and removed in pause and onDestroyView. Its current state is read when the calendar
	 * opens and on pause.
	 */
	private AppBarStateChangeListener contentPaddingListener = new AppBarOffsetListener(this);

	private AppBarLayout appBarLayout;

	private Menu menu;
	/**
	 * App bar state saved in pause. It starts true, so the toolbar spinner stays hidden on the
	 * first view, because the spinner is shown with !isExpanded.
	 */
	private boolean isExpanded = true;
	/**
	 * Captured when the calendar opens. hideCalendar re-expands the app bar only when this is true
	 * and forceCollapsed is true.
	 */
	boolean wasExpanded;
	private ViewPager pager;

	/**
	 * A date asked for before dayTabs exists. onViewCreated shows it later and then clears it.
	 */
	private Calendar targetDate = null;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_main;
	}

	@Override
	public int getTitleId() {
		return -1;
	}

	@Override
	public int getItemId() {
		return R.id.navigation_main;
	}

	@Override
	public String getName() {
		return "Main";
	}

	@Override
	public boolean showMainActionComponent() {
		return true;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.options_main, menu);
		MenuItem newsItem = menu.findItem(R.id.news);

		Context mContext = getContext();

		// A matching local and remote news version keeps the plain icon; any difference, for
		// example local 3 and remote 4, shows the new-news icon.
		int localVersion = Prefs.getNewsLocalVersion(mContext);
		int remoteVersion = Prefs.getNewsRemoteVersion(mContext);
		int iconID = (localVersion == remoteVersion) ? R.drawable.ic_announcement_white_24dp : R.drawable.ic_announcement_new_white_24dp;

		newsItem.setIcon(iconID);

		this.menu = menu;

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		// With entries on the back stack, the right navigation group is hidden, the same as pause
		// does.
		if (fragmentManager.getBackStackEntryCount() != 0) {
			menu.setGroupVisible(R.id.rightNavigationGroup, false);
		}
	}

	@Override
	public void onDestroy() {
		if (dayTabs != null) {
			Utils.goneView(dayTabs);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The app bar belongs to the activity and outlives this view, so the listener added in
		// onViewCreated has to be removed here.
		appBarLayout.removeOnOffsetChangedListener(contentPaddingListener);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if (dayTabs != null) {
			Utils.goneView(dayTabs);
		}
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Calendar toggles are ignored while a slide animation is running.
		if (item.getItemId() == R.id.calendar && !isCalendarAnimating) {
			if (!isCalendarShown()) {
				Analytics.getInstance(getContext()).trackEvent("navigation", "navigation_main_screen", "navigation_main_screen_calendar");
				// The state is recorded before the app bar is collapsed, so hideCalendar can
				// restore it.
				wasExpanded = contentPaddingListener.getCurrentState() != AppBarStateChangeListener.State.COLLAPSED;
				appBarLayout.setExpanded(false, false);
				calendarViewLayout.getCalendarView().clearSelection();
				Calendar calendar = Calendar.getInstance();
				// Turns the pager position into a date. For example, position 24998 gives today
				// minus two days, which the calendar then selects and scrolls to.
				calendar.add(Calendar.DATE, pager.getCurrentItem() - 25000);
				calendarViewLayout.getCalendarView().setDateSelected(calendar, true);
				calendarViewLayout.getCalendarView().setCurrentDate(CalendarDay.from(calendar), false);

				// Saturday and Sunday map directly; any other preference falls back to Monday.
				switch (Prefs.getFirstDayOfWeek(getContext())) {
					case SATURDAY:
						calendarViewLayout.getCalendarView().state().edit().setFirstDayOfWeek(Calendar.SATURDAY).commit();
						break;
					case SUNDAY:
						calendarViewLayout.getCalendarView().state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
						break;
					default:
						calendarViewLayout.getCalendarView().state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
						break;
				}

				showCalendar(true);
				final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

				// The measured height becomes the end value of the slide animation below.
				calendarViewLayout.measure(widthSpec, 300);
				Utils.showView(calendarViewLayout);

				// Grows the calendar from 0 to its measured height over 300 ms.
				ValueAnimator slideAnimator = slideAnimator(0, calendarViewLayout.getMeasuredHeight(), calendarViewLayout, 300);
				slideAnimator.start();
				// The FAB menu stays hidden while the calendar is open; hideCalendar shows it
				// again.
				Utils.hideView(fabMenu);
			} else {
				hideCalendar(null);
			}
		} else if (item.getItemId() == R.id.news) {
			if (callback != null) {
				callback.newsIconClickAction();
			}
		}
		// The superclass result is returned for every item, including the two handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProfileChanged(Profile profile) {
		// A profile change reloads the pager after the short non-delayed wait, 200 ms.
		refresh(false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// The app bar, toolbar and tabs are looked up in the activity, not in this fragment's
		// view.
		appBarLayout = getActivity().findViewById(R.id.appBarLayout);
		toolbar = appBarLayout.findViewById(R.id.toolbar);
		dayTabs = appBarLayout.findViewById(R.id.dayTabs);

		appBarLayout.addOnOffsetChangedListener(contentPaddingListener);
		((MainActivity)getActivity()).showToolbarSpinner(!isExpanded);

		fabBackground = getActivity().findViewById(R.id.fab_background);
		whiteBackgroundLayout = getActivity().findViewById(R.id.whiteBackgroundLayout);
		fabBackground.setOnClickListener(new FabClickListener(this, 27));

		calendarViewLayout = view.findViewById(R.id.calendarLayout);
		calendarViewLayout.getCalendarView().addDecorator(new TodayDecorator(getContext()));
		calendarViewLayout.setOnDateSelectedListener(new U_2(this, 8));

		fabMenu = ((MainActivity)getActivity()).getFabMenu();
		layoutParent = getActivity().findViewById(R.id.layout_parent);

		fabMenu.setOnFloatingActionsMenuUpdateListener(new FabMenuUpdateListener(this));

		setupFabMenuItem(R.id.add, R.drawable.ic_action_plus, new FabActionRunnable(this, 1));
		setupFabMenuItem(R.id.course, R.drawable.ic_action_pills_white_24dp, new FabActionRunnable(this, 2));
		setupFabMenuItem(R.id.single, R.drawable.ic_action_pill, new FabActionRunnable(this, 3));
		setupFabMenuItem(R.id.measure, R.drawable.ic_action_meser, new FabActionRunnable(this, 4));

		pager = view.findViewById(R.id.pager);
		pager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
		dayTabs.setUpWithAdapter(new DateTabsAdapter(pager));
		pager.addOnPageChangeListener(new PagerChangeListener(this));
		// Starts on today's page. showDate and every day offset are measured from 25000.
		pager.setCurrentItem(25000);

		// A date passed in the arguments wins over targetDate. The argument is removed so a
		// recreated view does not jump to it again. Because dayTabs is set by now, showDate also
		// clears targetDate.
		if (getArguments() != null && getArguments().containsKey("com.meldaro.mrpillster.select_date")) {
			showDate(DateUtils.parseSettingsDate(getArguments().getString("com.meldaro.mrpillster.select_date")));
			getArguments().remove("com.meldaro.mrpillster.select_date");
		} else if (targetDate != null) {
			showDate(this.targetDate);
		}

		// Enable app bar scrolling.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		DisableCollapseBehavior behavior = (DisableCollapseBehavior) layoutParams.getBehavior();
		behavior.setEnabled(true);
	}

	@Override
	public void pause() {
		// menu stays null until onCreateOptionsMenu has run.
		if (this.menu != null) {
			menu.setGroupVisible(R.id.rightNavigationGroup, false);
		}

		// The state is saved before the listener is removed, so updateToolbarAndTabs and the next
		// view can restore the spinner.
		isExpanded = (contentPaddingListener.getCurrentState() != AppBarStateChangeListener.State.COLLAPSED);

		appBarLayout.removeOnOffsetChangedListener(contentPaddingListener);

		Utils.goneView(dayTabs);

		// Closes an open calendar and then asks the app bar to collapse.
		if (isCalendarShown()) {
			hideCalendar(null);
			appBarLayout.setExpanded(false);
		}
	}


	public void refresh(boolean delayed) {
		if (pager != null) {
			// With no adapter set, the refresh falls back to today's position.
			int currentPosition = pager.getAdapter() == null ? 25000 : pager.getCurrentItem();
			setAdapterForPosition(currentPosition, delayed);
		}
	}

	@Override
	public void resume() {
		// Resume re-registers the listener and restores tabs only after the options menu exists.
		if (this.menu != null) {
			menu.setGroupVisible(R.id.rightNavigationGroup, true);

			appBarLayout.addOnOffsetChangedListener(contentPaddingListener);

			CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
			DisableCollapseBehavior behavior = (DisableCollapseBehavior) layoutParams.getBehavior();
			behavior.setEnabled(true);

			Utils.showView(dayTabs);

			new Handler().post(new FabActionRunnable(this, 0));
		}

		// A one-shot flag: it refreshes the pager once and then clears itself.
		if (Prefs.getBoolean(getActivity(), "key_need_refresh", false)) {
			refresh(false);
			Prefs.save(getActivity(), "key_need_refresh", false);
		}
	}

	public void setOnNewsIconClick(INewsIconClick callback) {
		this.callback = callback;
	}

	/**
	 * A null date is ignored, and any pending targetDate stays as it was.
	 */
	public void showDate(Date date) {
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			showDate(calendar);
		}
	}

	/**
	 * The calendar is closed first, then the FAB menu. Returning false leaves the back press to
	 * the caller.
	 */
	@Override
	public boolean back() {
		// Hide the calendar first...
		if (isCalendarShown()) {
			hideCalendar(null);
			return true;
		}
		// ... then collapse the fab menu.
		else if (fabMenu.isExpanded()) {
			fabMenu.collapse();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses forceCollapsed = true, so the app bar returns to its expansion from before the calendar
	 * opened.
	 */
	public void hideCalendar(final Runnable runn) {
		hideCalendar(runn, true);
	}

	@Override
	public void callToolbarStateChangeAction(@NonNull AppBarStateChangeListener.State state) {
		((MainActivity)getActivity()).showToolbarSpinner((state == AppBarStateChangeListener.State.COLLAPSED) && !isCalendarShown());
	}

	/**
	 * Does nothing while an animation runs or when the calendar is already hidden. runn is passed
	 * to CalendarHideListener on the slide animator.
	 */
	public void hideCalendar(final Runnable runn, boolean forceCollapsed) {
		if (!isCalendarAnimating && isCalendarShown()) {
			final MainActivity activity = (MainActivity) getActivity();
			// Expands only if the bar was expanded before the calendar opened and forceCollapsed
			// is true; otherwise it collapses.
			appBarLayout.setExpanded(wasExpanded && forceCollapsed);

			// Disable FAB clicking.
			fabMenu.setFabClickable(false);

			showCalendar(false);
			activity.clearAppBarElevation();

			// Shrinks from the current measured height down to 0 over 300 ms.
			int initialHeight = calendarViewLayout.getMeasuredHeight();
			ValueAnimator slideAnimator = slideAnimator(initialHeight, 0, calendarViewLayout, 300);
			slideAnimator.addListener(new CalendarHideListener(this, activity, runn));

			fabMenu.show();
			slideAnimator.start();
		}
	}

	public void showDate(final Calendar calendar) {
		if (calendar == null) {
			return;
		}

		// No view yet: keep the date until the view is created.
		if (dayTabs == null) {
			this.targetDate = calendar;
			return;
		}

		this.targetDate = null;
		Calendar currentCalendar = Calendar.getInstance();

		// The count is negated when the target lies before now, so past dates land below 25000.
		// For example, if daysBetween yields 3 for a date three days back, the page is 24997.
		int days = DateUtils.daysBetween(currentCalendar, calendar);
		if (currentCalendar.after(calendar)) {
			days *= -1;
		}

		pager.setCurrentItem(25000 + days);
	}

	/**
	 * The flag is set as soon as the animator is built, even though the caller must still call
	 * start. HeightUpdateListener carries the animated value to the view's height.
	 */
	public ValueAnimator slideAnimator(int start, int end, View view, int duration) {
		isCalendarAnimating = true;

		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new HeightUpdateListener(view, 2));
		animator.addListener(new SlideAnimatorListener(this, 9));
		animator.setDuration(duration);
		return animator;
	}

	/**
	 * Does nothing for a view that has no parent. addView throws if the view still has one, so
	 * showCalendar calls this before moving the calendar.
	 */
	public final void removeFromParent(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();

		if (parent != null) {
			parent.removeView(view);
		}
	}

	private void setAdapterForPosition(int currentPosition, boolean delayed) {
		// The wait is 300 ms when delayed and 200 ms otherwise. It is posted on the pager, so it
		// runs on the UI thread.
		pager.postDelayed(new androidx.core.location.p_2(this, currentPosition, 9), delayed ? 300 : 200);
	}

	private boolean isCalendarShown() {
		// Visibility alone decides whether the calendar counts as shown.
		return calendarViewLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Marks an animation as running, clears the overlay padding, and fades the FAB background to
	 * fully opaque or fully transparent over 300 ms.
	 */
	final void setFabBackgroundVisible(boolean show) {
		isCalendarAnimating = true;

		ViewGroup.LayoutParams layoutParams = fabMenu.getLayoutParams();
		whiteBackgroundLayout.setPadding(0, 0, 0, 0);

		fabBackground.animate()
			.alpha(show ? 1f : 0f)
			.setDuration(300)
			.setListener(new FabBackgroundListener(this, show, layoutParams, 2))
			.start();
	}

	/**
	 * An expanded FAB menu is collapsed first. Only when it is closed does a tap close the
	 * calendar.
	 */
	private void onFabBackgroundTapped(View v) {
		if (fabMenu.isExpanded()) {
			fabMenu.collapse();
		} else if (isCalendarShown()) {
			hideCalendar(null);
		}
	}

	private void setupFabMenuItem(int fab_id, int res_id, @NonNull Runnable action) {

		FloatingActionButton fabItem = fabMenu.findViewById(fab_id);
		fabItem.setImageResource(res_id);

		fabItem.setOnClickListener(new AutoprolongDescriptionListener(12, this, action));
	}

	private void showCalendar(boolean show) {

		ViewGroup.LayoutParams layoutParams = calendarViewLayout.getLayoutParams();
		// The overlay padding equals the toolbar height plus the tabs height when the tabs are
		// visible. For example, 56 + 48 gives 104 px, so the calendar sits below the bars.
		int actionBarHeight = toolbar.getHeight();

		View tabs = getActivity().findViewById(R.id.tabs);
		if (tabs.getVisibility() == View.VISIBLE) {
			actionBarHeight += tabs.getHeight();
		}

		whiteBackgroundLayout.setPadding(0, actionBarHeight, 0, 0);

		if (show) {

			// The layout params are read before the view is detached and are reused in both
			// parents.
			removeFromParent(calendarViewLayout);

			fabBackground.setAlpha(1f);

			whiteBackgroundLayout.addView(calendarViewLayout, layoutParams);
			Utils.showView(whiteBackgroundLayout);

			// Passing EXPANDED always hides the spinner. On the COLLAPSED branch, the spinner
			// appears only if the calendar is no longer visible at that moment.
			callToolbarStateChangeAction(AppBarStateChangeListener.State.EXPANDED);
		} else {
			removeFromParent(calendarViewLayout);
			layoutParent.addView(calendarViewLayout, layoutParams);
			Utils.goneView(whiteBackgroundLayout);

			callToolbarStateChangeAction(AppBarStateChangeListener.State.COLLAPSED);
		}
	}

	private void showDateFromDay(CalendarDay date) {
		showDate(date.getCalendar());
	}

	private void hideCalendarAndSelect(MaterialCalendarView widget, final CalendarDay date, boolean selected) {
		// The chosen date travels as the runnable given to hideCalendar, so the jump is tied to
		// the hide animation and not done immediately.
		hideCalendar(new CalendarDateRunnable(1, this, date));
	}

	private void startAddRecipe() {
		Analytics analytics = Analytics.getInstance(getContext());
		analytics.trackEvent("navigation", "navigation_main_screen", "navigation_main_screen_add_scheduled_prescription");

		Intent intent = new Intent(getActivity(), EditRecipeActivity.class);
		// Passes the day offset. For example, position 25001 sends 1, meaning tomorrow.
		intent.putExtra("com.meldaro.mrpillster.day_offset", pager.getCurrentItem() - 25000);
		getActivity().startActivityForResult(intent, UtilsInterstitialAd.RESULT_RECIPE);
	}

	private void startAddMedication() {
		Intent intent = new Intent(getActivity(), EditMedicationActivity.class);
		intent.putExtra("com.meldaro.mrpillster.day_offset", pager.getCurrentItem() - 25000);
		getActivity().startActivityForResult(intent, UtilsInterstitialAd.RESULT_SINGLE_MEDICATION);
	}

	private void showPrimaryMeasureList() {
		// The boolean picks the list: false here for primary, true in showSecondaryMeasureList.
		Utils.showMeasureListDialog((MainActivity) getActivity(), false, pager.getCurrentItem() - 25000);
	}

	private void showSecondaryMeasureList() {
		Utils.showMeasureListDialog((MainActivity) getActivity(), true, pager.getCurrentItem() - 25000);
	}

	private void runFabItemAction(Runnable action, View view) {
		// Collapses the menu first and runs the chosen action 300 ms later.
		fabMenu.collapse();
		fabMenu.postDelayed(action, 300);
	}

	private void updateToolbarAndTabs() {
		((MainActivity) getActivity()).showToolbarSpinner(!isExpanded);
		dayTabs.validateTabPosition();
	}

	private void applyPagerAdapter(int currentPosition) {
		// A delayed callback can arrive after the fragment is detached; nothing is done then.
		if (!this.isAdded())
			return;

		// Without an adapter, it rebuilds the adapter, restores the position and then applies any
		// pending date. With an adapter, it only asks the existing one to refresh.
		if (pager.getAdapter() == null) {
			pager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
			pager.setCurrentItem(currentPosition);

			if (getArguments() != null && getArguments().containsKey("com.meldaro.mrpillster.select_date")) {
				String selectDateString = getArguments().getString("com.meldaro.mrpillster.select_date");

				if (dayTabs != null) {
					Date date = DateUtils.parseSettingsDate(selectDateString);
					showDate(date);
				}

				// The argument is removed even when dayTabs is still null, so that date is
				// dropped.
				getArguments().remove("com.meldaro.mrpillster.select_date");
			} else if (targetDate != null) {
				if (dayTabs != null) {
					showDate(this.targetDate);
				}

				// targetDate is cleared even if dayTabs was null and the date was not shown.
				this.targetDate = null;
			}
		} else {
			MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
			adapter.refresh();
		}
	}

	/**
	 * Each static helper below takes the fragment as an argument and forwards to one of its
	 * private or instance methods.
	 */
	public static void showMeasureListDialog(MainFragment context) {
		context.showPrimaryMeasureList();
	}

	public static void openAddRecipe(MainFragment context) {
		context.startAddRecipe();
	}

	public static void onCalendarDateSelected(MainFragment context, MaterialCalendarView widget, CalendarDay date, boolean selected) {
		context.hideCalendarAndSelect(widget, date, selected);
	}

	public static void onFabItemClick(MainFragment context, Runnable action, View view) {
		context.runFabItemAction(action, view);
	}

	public static void applyAnimatedHeight(ValueAnimator animator, View view) {
		// The cast relies on the animator being built with ValueAnimator.ofInt, as slideAnimator
		// does.
		int animatedValue = (Integer) animator.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = animatedValue;
		// Setting the params again makes the view lay itself out at the new height.
		view.setLayoutParams(layoutParams);
	}

	public static void refreshToolbarAndTabs(MainFragment context) {
		context.updateToolbarAndTabs();
	}

	public static void onFabBackgroundClick(MainFragment context, View view) {
		context.onFabBackgroundTapped(view);
	}

	public static void showSecondaryMeasureListDialog(MainFragment mainFragment) {
		mainFragment.showSecondaryMeasureList();
	}

	public static void setupPagerAdapter(MainFragment context, int currentPosition) {
		context.applyPagerAdapter(currentPosition);
	}

	public static void openAddMedication(MainFragment context) {
		context.startAddMedication();
	}

	public static void showDateFromCalendar(MainFragment fragment, CalendarDay date) {
		fragment.showDateFromDay(date);
	}
}
