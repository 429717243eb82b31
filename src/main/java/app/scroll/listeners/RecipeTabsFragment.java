/*
 * Hosts two ScheduleListFragment pages, recipes first and measure schedules second, in a ViewPager
 * linked to the activity's tab strip, and keeps the activity's chrome colored to match the page.
 * onViewCreated builds the pages and attaches a PageColorListener, and resume shows the tabs again
 * and reloads both lists. onDestroyView undoes the tinting and detaches the listeners, because the
 * tab strip, drawer and action bar belong to the activity and outlive this view. clear and resume
 * use the child fragments, so they depend on onViewCreated having run.
 */
package app.scroll.listeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.profiles.ProfileSpinnerAdapter;
import app.reminder.Clearable;
import app.reminder.Dose;
import app.reminder.Resumable;
import app.ui.CommonUtils;
import app.ui.listeners.ClickDispatcher;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.main.MainActivity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.EventsPagerAdapter;

import screens.ContentFragment;

import java.util.ArrayList;

/* Merges two lists:
    - schedule records
    - measure schedule records
*/

public class RecipeTabsFragment extends ContentFragment implements Clearable, Resumable, Dose {

	/**
	 * Created anew in each onViewCreated; both pages share this fragment's floating button.
	 */
	public ScheduleListFragment recipesFragment;
	public ScheduleListFragment measuresFragment;

	public ViewPager viewPager;
	public TabLayout tabLayout;

	/**
	 * Drawer item id: written by PageColorListener as pages scroll, returned by getItemId, and
	 * read in onViewCreated to choose the tab, where any value other than drawerSchedules opens
	 * the measures tab.
	 */
	public int selectedItemId;
	public PageColorListener pageListener;
	/**
	 * Only its backgroundColor is touched here, kept equal to the action bar color.
	 */
	public ProfileSpinnerAdapter toolbarStyle;

	@Override
	public final void clear() {
		this.recipesFragment.reloadEvents();
		this.measuresFragment.reloadEvents();
	}

	@Override
	public final int getPriority() {
		return R.string.label_drawer_recipes;
	}

	@Override
	public final int getItemId() {
		return this.selectedItemId;
	}

	@Override
	public final int getLayoutRes() {
		return R.layout.fragment_tabs_events;
	}

	@Override
	public final String getTitle() {
		return "Notifications";
	}

	/**
	 * Resets status bar colors to default state.
	 */
	@Override
	public final void onDestroyView() {
		AppCompatActivity activity = (AppCompatActivity) this.getActivity();

		DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
		// Resets the status bar to colorPrimaryDark and makes the action bar transparent, undoing
		// PageColorListener's tints.
		drawer.setStatusBarBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorPrimaryDark, this.getContext().getTheme()));
		activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if(this.toolbarStyle != null)
		{
			this.toolbarStyle.backgroundColor = CommonUtils.resolveThemeAttr(R.attr.colorPrimary, this.getContext().getTheme());
		}

		// The button lives in this view, so the child pages drop their reference to it.
		this.recipesFragment.fab = null;
		this.measuresFragment.fab = null;
		
		if(this.pageListener != null)
		{
			this.viewPager.removeOnPageChangeListener(pageListener);
			// Unlinks the activity's tab strip from the pager that is being destroyed.
			this.tabLayout.setupWithViewPager(null);
		}
		
		this.tabLayout.setVisibility(View.GONE);
		
		super.onDestroyView();
	}

	/**
	 * A view is ready to render with fragments.
	 *
	 * @param view               Root of the fragment.
	 * @param savedInstanceState Extras bundle.
	 */

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);
		
		this.viewPager = view.findViewById(R.id.viewPager);
		// Looked up in the activity, not in this fragment's view.
		this.tabLayout = ((AppCompatActivity) this.getActivity()).findViewById(R.id.eventTabs);
		this.viewPager.setVisibility(View.VISIBLE);
		
		FloatingActionButton floatingButton = view.findViewById(R.id.fab);

		this.recipesFragment = new ScheduleListFragment();
		this.recipesFragment.showRecipes = true;
		this.recipesFragment.fab = floatingButton;

		this.measuresFragment = new ScheduleListFragment();
		this.measuresFragment.showRecipes = false;
		this.measuresFragment.fab = floatingButton;

		EventsPagerAdapter adapter = new EventsPagerAdapter(this.getChildFragmentManager());

		adapter.fragments = new ArrayList<>();
		adapter.titles = new ArrayList<>();

		// The page order fixes what index 0 and 1 mean for the color arrays, selectedItemId and
		// resume; the fragments and titles lists must stay in step.
		adapter.fragments.add(recipesFragment);
		adapter.titles.add(getString(R.string.label_recipes));

		adapter.fragments.add(measuresFragment);
		adapter.titles.add(getString(R.string.label_measures));
		this.viewPager.setAdapter(adapter);

		// Called after setAdapter so the tabs are built from the adapter's titles.
		this.tabLayout.setupWithViewPager(this.viewPager);

		// Setting up color change.
		final int[] colorsRecipeRm = new int[] {
			CommonUtils.resolveThemeAttr(R.attr.colorPrimary, this.getContext().getTheme()),
			CommonUtils.resolveThemeAttr(R.attr.recordRm_colorPrimary, this.getContext().getTheme())
		};
		// Index 0 is the theme default and index 1 the recordRm variant, one entry per page; this
		// array feeds the status bar.
		final int[] colorsMeasureRm = new int[] {
			CommonUtils.resolveThemeAttr(R.attr.colorPrimaryDark, this.getContext().getTheme()),
			CommonUtils.resolveThemeAttr(R.attr.recordRm_colorPrimaryDark, this.getContext().getTheme())
		};

		this.pageListener = new PageColorListener(this, colorsRecipeRm, colorsMeasureRm);
		this.viewPager.addOnPageChangeListener(this.pageListener);

		floatingButton.setOnClickListener(new ClickDispatcher(this, 6));

		((MainActivity) this.getActivity()).setProfileSpinnerVisible(true);

		// The cast assumes the activity's app bar uses DisableCollapseBehavior.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.getActivity().findViewById(R.id.appbar).getLayoutParams();
		DisableCollapseBehavior behavior = (DisableCollapseBehavior) layoutParams.getBehavior();
		behavior.setCollapseEnabled(false);

		if(this.selectedItemId == R.id.drawerSchedules)
		{
			this.tabLayout.getTabAt(0).select();
		}
		else
		{
			this.tabLayout.getTabAt(1).select();
		}
	}

	@Override
	public final void resume()
	{
		this.tabLayout.setVisibility(View.VISIBLE);
		// Only the measures tab gets its colors applied again here, using the same values
		// PageColorListener sets on the settled last page.
		if(this.tabLayout.getSelectedTabPosition() == 1)
		{
			this.tabLayout.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.recordRm_colorPrimary, this.getContext().getTheme()));
			DrawerLayout drawer = ((AppCompatActivity) this.getActivity()).findViewById(R.id.drawerLayout);
			drawer.setStatusBarBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.recordRm_colorPrimaryDark, this.getContext().getTheme()));
			((AppCompatActivity) this.getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CommonUtils.resolveThemeAttr(R.attr.recordRm_colorPrimary, this.getContext().getTheme())));
			this.toolbarStyle.backgroundColor = CommonUtils.resolveThemeAttr(R.attr.recordRm_colorPrimary, this.getContext().getTheme());
		}
		
		// Pages not yet added are skipped, since their own onViewCreated loads them.
		if(this.recipesFragment.isAdded())
			this.recipesFragment.reloadEvents();
		
		if(this.measuresFragment.isAdded())
			this.measuresFragment.reloadEvents();
		
		((MainActivity) this.getActivity()).setProfileSpinnerVisible(true);
	}
}
