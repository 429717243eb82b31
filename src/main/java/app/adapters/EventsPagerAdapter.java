/*
 * Serves a pager one fragment per page with its tab title, both read by position from two parallel
 * lists that callers assign; only the page on screen is resumed.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments with their tab titles, in list order.
 */
public final class EventsPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;
    /**
     * Needs a title at every index of fragments, since the page count comes from fragments alone.
     */
    public ArrayList<String> titles;

    public EventsPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
