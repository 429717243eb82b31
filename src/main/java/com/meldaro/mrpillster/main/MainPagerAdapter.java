/*
 * Pages through days for a ViewPager by mapping 50000 positions to day offsets around today, so
 * the middle position 25000 is day zero. Pages are DayFragments created on demand and kept in a
 * position-keyed map while attached. destroyItem saves each removed fragment's instance state so
 * that instantiateItem can restore it when the same position comes back. Adds and removes collect
 * in one pending transaction that finishUpdate commits and clears, so calls to instantiateItem and
 * destroyItem must be followed by finishUpdate. saveState and restoreState carry both the saved
 * states and the live fragments across recreation.
 */
package com.meldaro.mrpillster.main;

import helpers.KeyFormatter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.meldaro.mrpillster.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainPagerAdapter extends PagerAdapter {

    /**
     * Fragments currently attached, keyed by pager position; restoreState rebuilds this map from
     * the saved keys.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Instance state of pages destroyed earlier, keyed by position; a null entry is stored when
     * the fragment was not added.
     */
    private SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();
    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null when nothing
     * awaits a commit.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Fragment whose menu and user-visible hint are currently switched on.
     */
    private Fragment primaryItem = null;
    private FragmentManager fm;

    public MainPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    /**
     * Looks up the fragment the manager stored under key in bundle, or returns null if the manager
     * reports no fragment list.
     */
    private Fragment getFragment(Bundle bundle, String key) {
        Fragment fragment;
        if (fm.getFragments() == null) {
            fragment = null;
        } else {
            fragment = fm.getFragment(bundle, key);
        }
        return fragment;
    }

    /**
     * Converts the position to a day offset from today, e.g. 24999 gives -1 and 25000 gives 0.
     */
    private Fragment getItem(int position) {
        return DayFragment.getInstance(position - 25000);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragmentTransaction == null) {
            fragmentTransaction = fm.beginTransaction();
        }
        // Saving state before removal lets a later instantiateItem at this position restore the
        // page as it was.
        savedStates.put(position, fragment.isAdded() ? fm.saveFragmentInstanceState(fragment) : null);
        fragments.delete(position);
        fragmentTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (fragmentTransaction != null) {
            // Commits immediately even if the host has already saved its state, then clears the
            // field so the next update starts a new transaction.
            fragmentTransaction.commitNowAllowingStateLoss();
            fragmentTransaction = null;
        }
    }

    @Override
    public int getCount() {
        // With today at 25000, the pager reaches about 68 years in each direction.
        return 50000;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public CharSequence getPageTitle(int position) {
        Calendar calendar = Calendar.getInstance();
        // Uses the same offset as getItem, so position 25001 shows tomorrow's date followed by its
        // weekday after a bar.
        calendar.add(Calendar.DATE, position - 25000);
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMMM yyyy | EEEE");
        return fmt.format(calendar.getTime());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fragment still held for this position is reused as is, without opening a transaction.
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }

        if (fragmentTransaction == null) {
            fragmentTransaction = fm.beginTransaction();
        }

        fragment = getItem(position);
        Fragment.SavedState savedState = savedStates.get(position);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        // New pages start hidden from the menu and the user; setPrimaryItem turns these on only
        // for the selected page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        fragments.put(position, fragment);
        fragmentTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Asks every held page to refresh; each entry is treated as a DayFragment.
     */
    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            if (fragment != null) {
                ((DayFragment)fragment).refresh();
            }
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Both maps are cleared before loading, so no page held before the restore survives.
            savedStates.clear();
            fragments.clear();
            SparseArray<Fragment.SavedState> fss = bundle.getSparseParcelableArray("states");
            if (fss != null) {
                for (int i = 0; i < fss.size(); i++) {
                    savedStates.put(fss.keyAt(i), fss.valueAt(i));
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key: keys) {
                if (key.startsWith("f")) {
                    // Keys starting with f carry the position after the first character, as
                    // written by saveState.
                    int position = Integer.parseInt(key.substring(1));
                    Fragment fragment = getFragment(bundle, key);
                    if (fragment != null) {
                        fragment.setMenuVisibility(false);
                        fragments.put(position, fragment);
                    } else {
                        AppLogger.e("Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // No bundle is created when there is nothing to save, so the result can be null.
        if (savedStates.size() > 0) {
            state = new Bundle();
            state.putSparseParcelableArray("states", savedStates);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.valueAt(i);
            // Only fragments attached to the manager can be stored with putFragment.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // the key holds the page position, which restoreState parses back
                String key = KeyFormatter.format(fragments.keyAt(i), "f");
                fm.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Switching pages moves menu visibility and the user-visible hint from the old primary
        // fragment to the new one; repeated calls with the same fragment do nothing.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }
}
