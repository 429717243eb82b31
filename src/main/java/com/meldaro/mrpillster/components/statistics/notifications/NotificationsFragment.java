/*
 * Shows a two-page ViewPager of EventsListFragment instances: page 0 lists recipes and page 1
 * lists measures. One floating action button serves both pages, and what it opens depends on the
 * selected tab. onViewCreated builds both pages, links the activity-level TabLayout to the pager
 * and disables the toolbar's collapse behavior. onDestroyView undoes this by restoring primary
 * theme colors, detaching the tabs and hiding them. Profile changes reload both lists, and
 * resume() reapplies the measure colors when the second tab is selected.
 */
package com.meldaro.mrpillster.components.statistics.notifications;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import listeners.TabColorPageListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.bottomsheets.measures.add.AddMeasureBottomSheetDialog;
import com.meldaro.mrpillster.components.statistics.notifications.adapters.NotificationsAdapter;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.profile.ProfilesSpinnerAdapter;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.INavigationMenu;
import com.meldaro.mrpillster.navigation.IProfileChangedListener;
import com.meldaro.mrpillster.navigation.IResumable;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;

public class NotificationsFragment extends BaseFragment implements IProfileChangedListener, IResumable, INavigationMenu {
    private EventsListFragment recipesListFragment;
    private EventsListFragment measuresListFragment;
    /**
     * Set by the caller through setItemId. onViewCreated selects tab 0 only when this equals
     * R.id.nav_recipes; any other value, including the default 0, selects tab 1.
     */
    private int itemId;
    /**
     * Kept so onDestroyView can remove the same listener it registered. It stays null until
     * onViewCreated runs.
     */
    private ViewPager.OnPageChangeListener tabsChangeListener;

    /**
     * Set from outside through setProfilesSpinnerAdapter. resume() recolors it with no null check,
     * so it must be set before resume() runs while the measures tab is selected.
     */
    public ProfilesSpinnerAdapter profilesSpinnerAdapter;
    public ViewPager notificationsFragments;
    /**
     * Belongs to the activity layout, not this fragment's view. It outlives this fragment's view,
     * so onDestroyView unlinks it and hides it.
     */
    public TabLayout notificationsTabs;

    public NotificationsFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_statistics_notifications;
    }

    @Override
    public void onDestroyView() {
        // Resets the drawer status bar, the action bar and the spinner to the primary theme
        // colors, removing any measure colors applied in resume().
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).setStatusBarBackgroundColor(Utils.getPrimaryDarkColor(getContext().getTheme()));
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (profilesSpinnerAdapter != null)
            profilesSpinnerAdapter.setColor(Utils.getPrimaryColor(getContext().getTheme()));
        // Both list fragments received the same FAB in onViewCreated, and each is told to remove
        // it before the view holding that FAB is torn down.
        recipesListFragment.removeEventSheduleFab();
        measuresListFragment.removeEventSheduleFab();
        // The null check skips detaching when onViewCreated never registered the listener.
        // setupWithViewPager(null) unlinks the activity-owned tabs from this pager.
        if (tabsChangeListener != null) {
            notificationsFragments.removeOnPageChangeListener(tabsChangeListener);
            notificationsTabs.setupWithViewPager(null);
        }
        notificationsTabs.setVisibility(View.GONE);
        super.onDestroyView();
    }


    @Override
    public void onProfileChanged(Profile profile) {
        // Both lists reload whatever profile is passed in; the argument itself is not read.
        recipesListFragment.loadItems();
        measuresListFragment.loadItems();
    }

    @Override
    public String getName() {
        return "Notifications";
    }

    @Override
    public int getTitleId() {
        return R.string.nav_medications;
    }

    @Override
    public int getItemId() {
        return this.itemId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        notificationsFragments = (ViewPager) view.findViewById(R.id.notificationsContainer);
        // Looked up in the activity rather than in this fragment's view, so it is the activity's
        // shared tab strip.
        notificationsTabs = (TabLayout) getActivity().findViewById(R.id.notificationTabs);
        Utils.showView(notificationsFragments);
        // Only one FAB exists. addNewItem decides what it opens from the selected tab at click
        // time.
        FloatingActionButton fabNext = (FloatingActionButton) view.findViewById(R.id.fab);
        recipesListFragment = new EventsListFragment();
        recipesListFragment.isRecipe(true);
        recipesListFragment.setAddEventSchedule(fabNext);
        measuresListFragment = new EventsListFragment();
        measuresListFragment.isRecipe(false);
        measuresListFragment.setAddEventSchedule(fabNext);

        // Pages are added in order, so index 0 is recipes and index 1 is measures. addNewItem,
        // resume and the initial tab selection below all rely on this order.
        NotificationsAdapter adapter = new NotificationsAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(recipesListFragment, getString(R.string.EventsListFragment_medications));
        adapter.addFragment(measuresListFragment, getString(R.string.EventsListFragment_measures));

        notificationsFragments.setAdapter(adapter);
        notificationsTabs.setupWithViewPager(notificationsFragments);
        // Color arrays are indexed by page, with entry 0 for recipes and entry 1 for measures,
        // matching the adapter order.
        int[] tabColors = new int[]{Utils.getPrimaryColor(getContext().getTheme()), Utils.getMeasurePrimaryColor(getContext().getTheme())};
        int[] statusBarColors = new int[]{Utils.getPrimaryDarkColor(getContext().getTheme()), Utils.getMeasurePrimaryDarkColor(getContext().getTheme())};
        // The assignment inside the call stores the listener so onDestroyView can remove it later.
        notificationsFragments.addOnPageChangeListener(tabsChangeListener = new TabColorPageListener(this, tabColors, statusBarColors));

        fabNext.setOnClickListener(this::addNewItem);
        ((MainActivity) getActivity()).showToolbarSpinner(true);

        // Assumes the toolbar's layout params are CoordinatorLayout params whose behavior is a
        // DisableCollapseBehavior. Any other type makes these casts throw ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getActivity().findViewById(R.id.toolbar).getLayoutParams();
        DisableCollapseBehavior disableCollapseBehavior = (DisableCollapseBehavior) (params).getBehavior();
        disableCollapseBehavior.setEnabled(false);

        // Runs after setupWithViewPager so that both tabs exist. For example, itemId ==
        // R.id.nav_recipes selects tab 0; any other id selects tab 1, the measures page.
        if (itemId == R.id.nav_recipes)
            notificationsTabs.getTabAt(0).select();
        else
            notificationsTabs.getTabAt(1).select();
    }

    public void setItemId(int identifier) {
        this.itemId = identifier;
    }

    @Override
    public void resume() {
        Utils.showView(notificationsTabs);
        // Only position 1 (measures) is recolored here. For tab 0 the current colors are left
        // unchanged.
        if (notificationsTabs.getSelectedTabPosition() == 1) {
            notificationsTabs.setBackgroundColor(Utils.getMeasurePrimaryColor(getContext().getTheme()));
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).setStatusBarBackgroundColor(Utils.getMeasurePrimaryDarkColor(getContext().getTheme()));

            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Utils.getMeasurePrimaryColor(getContext().getTheme())));
            profilesSpinnerAdapter.setColor(Utils.getMeasurePrimaryColor(getContext().getTheme()));
        }
        // The list fragments are created in onViewCreated but attached by the pager adapter, so
        // each one is resumed only once it is added.
        if (recipesListFragment.isAdded())
            recipesListFragment.resume();
        if (measuresListFragment.isAdded())
            measuresListFragment.resume();

        ((MainActivity) getActivity()).showToolbarSpinner(true);
    }

    private void addNewItem(View view) {
        // Tab 0 starts EditRecipeActivity from the activity with RESULT_RECIPE as the request
        // code, so the result is delivered to the activity. Tab 1 shows the add-measure sheet. Any
        // other position, such as -1 when no tab is selected, does nothing.
        if (notificationsTabs.getSelectedTabPosition() == 0) {
            Intent intent = new Intent(getActivity(), EditRecipeActivity.class);
            getActivity().startActivityForResult(intent, UtilsInterstitialAd.RESULT_RECIPE);
        } else if (notificationsTabs.getSelectedTabPosition() == 1) {
            AddMeasureBottomSheetDialog addMeasureFragmentDialog = new AddMeasureBottomSheetDialog();
            addMeasureFragmentDialog.show(getActivity().getSupportFragmentManager(), "com.meldaro.mrpillster.add_measure_dialog");
        }
    }

    public void setProfilesSpinnerAdapter(@NonNull ProfilesSpinnerAdapter profilesSpinnerAdapter) {
        this.profilesSpinnerAdapter = profilesSpinnerAdapter;
    }
}
