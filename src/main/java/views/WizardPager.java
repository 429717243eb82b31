/*
 * Hosts a ViewPager created in code and, in setup, fills it with up to five fixed page layouts,
 * each with its own background. All pages are added to the pager up front. The adapter only hands
 * back those existing views, so paging never creates or removes a page.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldaro.mrpillster.R;

/**
 * The wizard's pages in a pager. All pages are inflated and attached by setup, so their views can
 * be looked up at once.
 */
public class WizardPager extends FrameLayout {
    /**
     * setup indexes this table by background position, so backgrounds may hold at most five
     * entries.
     */
    private static final int[] PAGES = {R.layout.wizard_page_1, R.layout.wizard_page_2,
            R.layout.wizard_page_3, R.layout.wizard_page_4, R.layout.wizard_page_5};

    private final ViewPager viewPager;

    public WizardPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** One page per background, in order. */
    public void setup(LayoutInflater inflater, int[] backgrounds) {
        final View[] pages = new View[backgrounds.length];
        for (int i = 0; i < pages.length; i++) {
            // Inflated with attachToRoot false, then added to the pager by hand on the next lines.
            pages[i] = inflater.inflate(PAGES[i], viewPager, false);
            pages[i].setBackgroundResource(backgrounds[i]);
            viewPager.addView(pages[i]);
        }
        // The limit equals the page count, so no page is released offscreen; with five pages the
        // limit is 5.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the page that setup already attached instead of adding it to the
                // container, and destroyItem leaves it in place.
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
    }
}
