/*
 * Builds the catalogue screen in code: tabs over a pager with three fixed list pages, each titled
 * from its own title resource. It also gives its navigation title and drawer item id. A lifecycle
 * callback on the child fragment manager reloads whichever page resumes.
 */
package catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.reminder.Dose;
import app.ui.CommonUtils;

import com.google.android.material.tabs.TabLayout;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.EntityListFragment;
import com.meldaro.mrpillster.edit.medicine.MedicineListFragment;
import com.meldaro.mrpillster.edit.units.measures.MeasureTypeListFragment;
import com.meldaro.mrpillster.edit.units.medicines.MedicineUnitListFragment;

/**
 * The catalogue: medicines, medicine units and measure types, one list page per tab.
 */
public final class CatalogFragment extends Fragment implements Dose {

    @Override
    public int getPriority() {
        return R.string.nav_title_catalog;
    }

    @Override
    public int getItemId() {
        return R.id.nav_catalog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // A plain LinearLayout draws no background of its own, so the theme's window background
        // colour is set.
        root.setBackgroundColor(CommonUtils.resolveThemeAttr(android.R.attr.windowBackground, getContext().getTheme()));
        TabLayout tabs = new TabLayout(getContext());
        ViewPager pager = new ViewPager(getContext());
        // FragmentPagerAdapter tags its pages with the pager's id, so the pager needs an id of its
        // own.
        pager.setId(View.generateViewId());
        // Array order fixes tab order: 0 medicines, 1 medicine units, 2 measure types.
        final EntityListFragment[] pages = {new MedicineListFragment(), new MedicineUnitListFragment(), new MeasureTypeListFragment()};
        // With this behaviour off-screen pages stay started, so only the visible page is resumed
        // and reloaded by the callback below.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(pages[position].getTitleRes());
            }
        });
        // The page on screen loads its list each time it resumes: on opening, on a tab switch and
        // back from an editor.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Every page the adapter hands out is an EntityListFragment, so the cast holds for
            // them; false leaves fragments nested inside a page unreported.
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment page) {
                ((EntityListFragment) page).finish();
            }
        }, false);
        tabs.setupWithViewPager(pager);
        root.addView(tabs, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height 0 with weight 1 lets the pager take all the height the tabs leave.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }
}
