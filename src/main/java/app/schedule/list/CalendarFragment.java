/*
 * Runs the main screen: a ViewPager of days, with a tab strip and FAB menu bound to it in
 * onViewCreated, and a month calendar opened from the toolbar's calendar item. Opening moves
 * calendarView into the overlay container and grows it from height 0; hideCalendar moves it back
 * and shrinks it, and the animating flag blocks both while set. pause and resume hide and restore
 * the calendar menu group, the tab strip and the app-bar offset listener, carrying tabsCollapsed
 * between them. Dates map to pages as signed day offsets from TODAY_PAGE.
 */
package app.schedule.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.common.tabs.ScrollableTabRecyclerView;
import com.meldaro.mrpillster.components.view.SwipableCalendarView;
import com.meldaro.mrpillster.components.view.fab.HideableFABMenu;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.Config;

import java.util.ArrayList;
import java.util.Calendar;

import app.animation.CalendarAnimatorListener;
import app.appbar.AppBarStateListener;
import app.billing.DispatchingCallback;
import app.calendar.CalendarPageListener;
import app.dispatch3.ActionRunnable;
import app.fragments.TabIconItem;
import app.handlers.DelayedScrollRunnable;
import app.listeners.ClickListener;
import app.overlay.OverlayAnimationListener;
import app.picker.DispatchClickListener;
import app.reminder.Clearable;
import app.reminder.Dose;
import app.reminder.Pausable;
import app.reminder.Resumable;
import app.tabs.TabAdapter;
import app.ui.AnimatorUpdater;
import app.ui.CommonUtils;
import app.ui.picture.FabMenuUpdateListener;

import behaviors.BackPressHandler;

import screens.ContentFragment;

/**
 * Main screen. It has a day pager where page TODAY_PAGE is today, and a month calendar that moves
 * between calendarHolder and the overlay container calendarContainer.
 */
public class CalendarFragment extends ContentFragment implements Dose, Resumable, Pausable, BackPressHandler, Clearable, Selectable {
	/**
	 * Set by createHeightAnimator and animateCalendarVisibility; while true the calendar item and
	 * hideCalendar do nothing.
	 */
	public boolean animating;
	public AppBarLayout appBarLayout;
	public MainActivity activityCallback;
	public ViewGroup calendarContainer;
	public ViewGroup calendarHolder;
	public SwipableCalendarView calendarView;
	public HideableFABMenu fabMenu;
	/**
	 * True when the app bar's state was not 2 as the calendar opened. hideCalendar can then expand
	 * the bar again, and FabAnimationListener leaves the spinner alone.
	 */
	public boolean fullCalendar;
	public Menu menu;
	public View overlay;
	public ViewPager pager;
	public ScrollableTabRecyclerView tabRecyclerView;
	public Toolbar toolbar;
	/**
	 * Written by pause from the offset state, read by resume to set the bar's expansion. Starting
	 * true keeps the profile spinner hidden at first.
	 */
	public boolean tabsCollapsed = true;
	/**
	 * Removed in pause and onDestroyView and added back in resume; its state field is compared
	 * with 2.
	 */
	public final AppBarStateListener offsetListener = new AppBarStateListener(this, 2);
	/**
	 * A date kept until tabRecyclerView exists; scrollToDate clears it once it scrolls.
	 */
	public Calendar pendingDate = null;

	/**
	 * Sets animating and fades the overlay to alpha 1 or 0 over 300 ms; the listener gets the FAB
	 * menu's layout params.
	 */
	public static void animateCalendarVisibility(CalendarFragment calendarFragment, boolean visible) {
		calendarFragment.animating = true;
		ViewGroup.LayoutParams layoutParams = calendarFragment.fabMenu.getLayoutParams();
		calendarFragment.calendarContainer.setPadding(0, 0, 0, 0);
		calendarFragment.overlay.animate().alpha(visible ? 1.0f : 0.0f).setDuration(300L).setListener(new OverlayAnimationListener(calendarFragment, visible, layoutParams)).start();
	}

	/**
	 * A view with a parent can't be added to another ViewGroup, so the calendar is detached before
	 * each move.
	 */
	public static void detachFromParent(View view) {
		ViewGroup viewGroup = (ViewGroup)view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
	}

	@Override
	public final boolean handleBackPressed() {
		if (this.isCalendarVisible()) {
			hideCalendar(null, true);
			return true;
		}
		HideableFABMenu hideableFABMenu = this.fabMenu;
		if (hideableFABMenu.isExpanded()) {
			hideableFABMenu.collapse();
			return true;
		}
		return false;
	}

	@Override
	public final void clear() {
		this.scrollToToday();
	}

	@Override
	public final boolean isSelected() {
		return true;
	}

	@Override
	public final int getPriority() {
		return -1;
	}

	@Override
	public final int getItemId() {
		return 2131363044;
	}

	@Override
	public final int getLayoutRes() {
		return 2131558691;
	}

	@Override
	public final String getTitle() {
		return "Main";
	}

	/**
	 * Runs only when no animation is underway and the calendar is open. The bar is expanded only
	 * if fullCalendar and expanded are both true, otherwise collapsed. FabAnimationListener
	 * finishes the job and runs onEnd after the 300 ms shrink.
	 */
	public final void hideCalendar(ActionRunnable onEnd, boolean expanded) {
		if (!this.animating && this.isCalendarVisible()) {
			MainActivity activity = (MainActivity)this.getActivity();
			this.appBarLayout.setExpanded(this.fullCalendar && expanded);
			// FAB clicks stay off until the shrink ends, when the listener turns them back on.
			this.fabMenu.setFabClickable(false);
			this.moveCalendar(false);
			activity.appBarLayout.setElevation(0.0f);
			ValueAnimator valueAnimator = this.createHeightAnimator(this.calendarView.getMeasuredHeight(), 0, this.calendarView);
			valueAnimator.addListener(new FabAnimationListener(this, activity, onEnd));
			this.fabMenu.visibilityController.show();
			valueAnimator.start();
		}
	}

	public final boolean isCalendarVisible() {
		// Both INVISIBLE and GONE count as hidden.
		return this.calendarView.getVisibility() == View.VISIBLE;
	}

	/**
	 * The spinner needs state 2 and a hidden calendar. moveCalendar(false) passes 2 while
	 * calendarView is still VISIBLE, so the spinner stays hidden until FabAnimationListener may
	 * show it.
	 */
	public final void onPageStateChanged(int state) {
		((MainActivity)this.getActivity()).setProfileSpinnerVisible(state == 2 && !this.isCalendarVisible());
	}

	/**
	 * Does nothing before onViewCreated has set pager.
	 */
	public final void scrollToToday() {
		ViewPager viewPager = this.pager;
		if (viewPager != null) {
			// With no adapter yet, today's page TODAY_PAGE is used. The scroll is posted 200 ms later.
			int currentItem = viewPager.getAdapter() == null ? Config.TODAY_PAGE : viewPager.getCurrentItem();
			viewPager.postDelayed(new DelayedScrollRunnable(this, currentItem, 12), 200L);
		}
	}

	/**
	 * The action is not attached directly; the click goes through a DispatchClickListener that
	 * holds it.
	 */
	public final void setupFab(int buttonId, int iconRes, Runnable action) {
		FloatingActionButton floatingActionButton = (FloatingActionButton)this.fabMenu.findViewById(buttonId);
		floatingActionButton.setImageResource(iconRes);
		floatingActionButton.setOnClickListener(new DispatchClickListener(15, this, action));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		this.setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		int icon;
		inflater.inflate(2131689476, menu);
		MenuItem menuItem = menu.findItem(R.id.action_news);
		Context context = this.getContext();
		String key = context.getString(2131952102);
		// The stored long holds a double's raw bits. An invalid key or missing pref gives bits 0,
		// that is 0.0. The news branch of onOptionsItemSelected stores getDoublePref's current
		// value under this key, so after a tap the values match and the second icon is used until
		// getDoublePref changes.
		long bits = CommonUtils.isValidKey(key) ? PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L) : 0L;
		if (Double.longBitsToDouble(bits) != CommonUtils.getDoublePref(this.getContext())) {
			icon = 2131231349;
		} else {
			icon = 2131231348;
		}
		menuItem.setIcon(icon);
		// Kept so pause and resume can hide and show the calendar item group.
		this.menu = menu;
		// While the back stack has entries the calendar is covered (at launch, by a screen an intent
		// opened before it had a view): it stays paused, with no menu items, date strip or carousel.
		if (this.getActivity().getSupportFragmentManager().getBackStackEntryCount() != 0) {
			this.pause();
		}
	}

	@Override
	public final void onDestroy() {
		// The tab strip sits in the activity's app bar and outlives this fragment, so it is hidden
		// here and in onDetach. It is null if no view was ever created.
		ScrollableTabRecyclerView scrollableTabRecyclerView = this.tabRecyclerView;
		if (scrollableTabRecyclerView != null) {
			CommonUtils.hideView(scrollableTabRecyclerView);
		}
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// The app bar is the activity's, so without this the listener would keep getting offsets
		// after this view is gone.
		this.appBarLayout.removeOnOffsetChangedListener(this.offsetListener);
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		ScrollableTabRecyclerView scrollableTabRecyclerView = this.tabRecyclerView;
		if (scrollableTabRecyclerView != null) {
			CommonUtils.hideView(scrollableTabRecyclerView);
		}
		super.onDetach();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Ignored while animating, so a quick second tap can't start the opposite animation
		// midway.
		if (item.getItemId() == R.id.action_calendar && !this.animating) {
			if (!this.isCalendarVisible()) {
				com.google.android.material.internal.t_2.getAnalytics(this.getContext()).logEvent("navigation", "navigation_main_screen", "navigation_main_screen_calendar");
				// The bar's state is read before it is collapsed without animation; hideCalendar
				// uses the result to decide whether to expand it again.
				this.fullCalendar = this.offsetListener.state != 2;
				this.appBarLayout.setExpanded(false, false);
				this.calendarView.getCalendarView().clearSelection();
				Calendar calendar = Calendar.getInstance();
				// Adding page − TODAY_PAGE rolls across months, so
				// page 25010 gives today + 10 days.
				calendar.add(Calendar.DAY_OF_MONTH, this.pager.getCurrentItem() - Config.TODAY_PAGE);
				MaterialCalendarView materialCalendarView2 = this.calendarView.getCalendarView();
				CalendarDay calendarDay = CalendarDay.from(calendar);
				// CalendarDay.from may return null. The date is then neither selected nor scrolled
				// to.
				if (calendarDay != null) {
					materialCalendarView2.setDateSelected(calendarDay, true);
				}
				MaterialCalendarView materialCalendarView3 = this.calendarView.getCalendarView();
				CalendarDay calendarDay2 = CalendarDay.from(calendar);
				if (calendarDay2 != null) {
					materialCalendarView3.setCurrentDate(calendarDay2, false);
				}
				// Applies the first day of week chosen in the settings
				int ordinal = CommonUtils.getFirstDayOfWeek2(this.getContext()).ordinal();
				// These are java.util.Calendar day numbers: ordinal 0 gives 7 (Saturday), 1 gives
				// 1 (Sunday), and any other gives 2 (Monday).
				if (ordinal != 0) {
					if (ordinal != 1) {
						this.calendarView.getCalendarView().state().edit().setFirstDayOfWeek(2).commit();
					} else {
						this.calendarView.getCalendarView().state().edit().setFirstDayOfWeek(1).commit();
					}
				} else {
					this.calendarView.getCalendarView().state().edit().setFirstDayOfWeek(7).commit();
				}
				// The view is moved first, so it is measured and grown inside the overlay
				// container.
				this.moveCalendar(true);
				// Both specs carry mode UNSPECIFIED (the raw 300 has no mode bits), so the
				// measured height is the calendar's natural height and becomes the grow target.
				this.calendarView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), 300);
				// Set VISIBLE before growing, so back presses and the item toggle already treat
				// the calendar as open.
				this.calendarView.setVisibility(View.VISIBLE);
				this.createHeightAnimator(0, this.calendarView.getMeasuredHeight(), this.calendarView).start();
				// INVISIBLE keeps the FAB menu's layout space. hideCalendar shows it again.
				this.fabMenu.setVisibility(View.INVISIBLE);
			} else {
				this.hideCalendar(null, true);
			}
		} else if (item.getItemId() == R.id.action_news) {
			MainActivity host = this.activityCallback;
			if (host != null) {
				MainActivity mainActivity = (MainActivity) host;
				mainActivity.updateMenuIcon(false);
				mainActivity.updateNavigationIcon(false);
				// The current value is saved as raw long bits under the key onCreateOptionsMenu
				// reads, so the news icon switches to its other form the next time the menu is
				// built.
				double doublePref = CommonUtils.getDoublePref(mainActivity);
				long bits = Double.doubleToRawLongBits(doublePref);
				CommonUtils.putLongPref(mainActivity, mainActivity.getString(2131952102), bits);
				com.google.android.material.internal.t_2.getAnalytics(mainActivity).logEvent("navigation", "navigation_side_menu", "navigation_side_menu_news");
				mainActivity.openLink(2131952135, false);
			}
		}
		// Every item is passed on to super, so the return value comes from there.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		AppBarLayout appBarLayout = (AppBarLayout)this.getActivity().findViewById(R.id.toolbar_layout);
		this.appBarLayout = appBarLayout;
		this.toolbar = (Toolbar)appBarLayout.findViewById(R.id.toolbar);
		this.tabRecyclerView = (ScrollableTabRecyclerView)this.appBarLayout.findViewById(R.id.toolbar_tabs_scrollable);
		this.appBarLayout.addOnOffsetChangedListener(this.offsetListener);
		((MainActivity)this.getActivity()).setProfileSpinnerVisible(!this.tabsCollapsed);
		this.overlay = this.getActivity().findViewById(R.id.calendar_overlay);
		this.calendarContainer = (ViewGroup)this.getActivity().findViewById(R.id.calendar_holder);
		this.overlay.setOnClickListener(new ClickListener(this, 2));
		SwipableCalendarView swipableCalendarView = (SwipableCalendarView)view.findViewById(R.id.main_calendar);
		this.calendarView = swipableCalendarView;
		MaterialCalendarView materialCalendarView = swipableCalendarView.getCalendarView();
		Context context = this.getContext();
		TabIconItem tabIconItem = new TabIconItem();
		tabIconItem.drawable = ContextCompat.getDrawable(context, 2131231020);
		materialCalendarView.addDecorator(tabIconItem);
		swipableCalendarView.setOnDateSelectedListener(new DispatchingCallback(this, 3));
		this.fabMenu = ((MainActivity)this.getActivity()).fabMenu;
		this.calendarHolder = (ViewGroup)this.getActivity().findViewById(R.id.calendar_back_holder);
		this.fabMenu.setOnFloatingActionsMenuUpdateListener(new FabMenuUpdateListener(this, 15));
		this.setupFab(R.id.main_add_recipe, 2131231314, new CalendarActionRunnable(this, 0));
		this.setupFab(R.id.main_add_single, 2131231683, new CalendarActionRunnable(this, 1));
		this.setupFab(R.id.main_add_measure, 2131231313, new CalendarActionRunnable(this, 2));
		this.setupFab(R.id.main_add_preview, 2131231321, new CalendarActionRunnable(this, 3));
		ViewPager viewPager = (ViewPager)view.findViewById(R.id.calendar_view_pager);
		this.pager = viewPager;
		FragmentManager fragmentManager = this.getChildFragmentManager();
		viewPager.setAdapter(new CalendarPagerAdapter(fragmentManager));
		// Keeps two day pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		TabAdapter tabAdapter = new TabAdapter();
		// The adapter shares the pager, so the tab strip follows page changes.
		tabAdapter.viewPager = viewPager;
		this.tabRecyclerView.setUpWithAdapter(tabAdapter);
		viewPager.addOnPageChangeListener(new CalendarPageListener(this, 3));
		// Page TODAY_PAGE stands for today; other pages are day offsets from it
		viewPager.setCurrentItem(Config.TODAY_PAGE);
		// The launch date comes in the arguments, used once; a date asked for before the tabs
		// were bound waits in pendingDate. Either is shown now.
		if (this.getArguments() != null && CommonUtils.parseDate(this.getArguments().getString("com.meldaro.mrpillster.select_date"), "yyyy-MM-dd HH:mm:ss") != null) {
			this.pendingDate = Calendar.getInstance();
			this.pendingDate.setTime(CommonUtils.parseDate(this.getArguments().getString("com.meldaro.mrpillster.select_date"), "yyyy-MM-dd HH:mm:ss"));
			this.getArguments().remove("com.meldaro.mrpillster.select_date");
		}
		this.scrollToDate(this.pendingDate);
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)this.appBarLayout.getLayoutParams();
		((DisableCollapseBehavior)layoutParams.getBehavior()).setCollapseEnabled(true);
	}

	/**
	 * Pads the overlay container by the toolbar height, plus the tab layout's when visible, then
	 * moves calendarView using its own layout params. For example, a 56 px toolbar and 48 px
	 * visible tabs give a top padding of 104. With true it goes into calendarContainer, which is
	 * shown at overlay alpha 1, and page state 1 is reported; with false it goes back to
	 * calendarHolder, the container is hidden and state 2 is reported.
	 */
	public final void moveCalendar(boolean mode) {
		ViewGroup.LayoutParams layoutParams = this.calendarView.getLayoutParams();
		int paddingTop = this.toolbar.getHeight();
		View tabLayout = this.getActivity().findViewById(R.id.tab_layout);
		if (tabLayout.getVisibility() == View.VISIBLE) {
			paddingTop += tabLayout.getHeight();
		}
		this.calendarContainer.setPadding(0, paddingTop, 0, 0);
		if (mode) {
			CalendarFragment.detachFromParent(this.calendarView);
			this.overlay.setAlpha(1.0f);
			this.calendarContainer.addView(this.calendarView, layoutParams);
			this.calendarContainer.setVisibility(View.VISIBLE);
			this.onPageStateChanged(1);
		} else {
			CalendarFragment.detachFromParent(this.calendarView);
			this.calendarHolder.addView(this.calendarView, layoutParams);
			CommonUtils.hideView(this.calendarContainer);
			this.onPageStateChanged(2);
		}
	}

	@Override
	public final void pause() {
		Menu menu = this.menu;
		if (menu != null) {
			menu.setGroupVisible(R.id.calendar_menu_items, false);
		}
		AppBarStateListener stateListener = this.offsetListener;
		// Saved so resume() can restore the spinner and the bar from tabsCollapsed.
		boolean fullTab = stateListener.state != 2;
		this.tabsCollapsed = fullTab;
		this.appBarLayout.removeOnOffsetChangedListener(stateListener);
		CommonUtils.hideView(this.tabRecyclerView);
		// hideCalendar itself still skips this while an animation runs.
		if (this.isCalendarVisible()) {
			this.hideCalendar(null, true);
		}
		this.appBarLayout.setExpanded(false);
		((DisableCollapseBehavior)((CoordinatorLayout.LayoutParams)this.appBarLayout.getLayoutParams()).getBehavior()).setCollapseEnabled(false);
	}

	/**
	 * Null is ignored. The page is TODAY_PAGE plus a signed day count. For example, if daysBetween
	 * gives 3 for a date three days back, now is after it, so the offset is -3 and page 24997 is
	 * shown.
	 */
	public final void scrollToDate(Calendar date) {
		if (date == null) {
			return;
		}
		ScrollableTabRecyclerView scrollableTabRecyclerView = this.tabRecyclerView;
		if (scrollableTabRecyclerView == null) {
			this.pendingDate = date;
		} else {
			this.pendingDate = null;
			Calendar instance = Calendar.getInstance();
			int offset = CommonUtils.daysBetween(instance, date);
			if (instance.after(date)) {
				offset = offset * -1;
			}
			ViewPager viewPager = this.pager;
			offset = offset + Config.TODAY_PAGE;
			viewPager.setCurrentItem(offset);
		}
	}

	/**
	 * Returns an unstarted 300 ms int animator from from to to, with AnimatorUpdater on target and
	 * a CalendarAnimatorListener. The caller adds its own listeners and starts it.
	 */
	public final ValueAnimator createHeightAnimator(int from, int to, View target) {
		this.animating = true;
		ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
		valueAnimator.addUpdateListener(new AnimatorUpdater(target, 1));
		valueAnimator.addListener(new CalendarAnimatorListener(this, 9));
		valueAnimator.setDuration(300L);
		return valueAnimator;
	}

	@Override
	public final void resume() {
		Menu menu = this.menu;
		if (menu != null) {
			menu.setGroupVisible(R.id.calendar_menu_items, true);
			AppBarLayout appBarLayout = this.appBarLayout;
			AppBarStateListener stateListener = this.offsetListener;
			appBarLayout.addOnOffsetChangedListener(stateListener);
			CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)this.appBarLayout.getLayoutParams();
			((DisableCollapseBehavior)layoutParams.getBehavior()).setCollapseEnabled(true);
			this.tabRecyclerView.setVisibility(View.VISIBLE);
			// Expands the bar exactly when the saved tabsCollapsed is true.
			this.appBarLayout.setExpanded(this.tabsCollapsed);
			// Posted so the spinner and tab scroll run on a later main-loop turn, after the strip
			// is visible again.
			new Handler().post(new CalendarActionRunnable(this, 4));
		}
		// A true key_need_refresh pref causes one scroll to today and is then reset, so the next
		// resume doesn't repeat it.
		if (CommonUtils.getBooleanPref(this.getActivity(), "key_need_refresh", false)) {
			this.scrollToToday();
			CommonUtils.putBooleanPref(this.getActivity(), "key_need_refresh", false);
		}
	}
}
