/*
 * Implements the e_2 overrides K, l, n and o for one of two pager hosts. Mode 0 means host is a
 * ViewPager2Layout; any other mode means a ViewPagerLayout. Each override switches on mode and
 * casts host to the matching type, so mode and host must agree. The item count comes from the
 * pager's adapter, and the display metrics are read once at construction.
 */
package app.pager;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.views.ViewPager2Layout;
import app.views.ViewPagerLayout;

public final class ViewPagerPreloadAdapter extends com.bumptech.glide.e_2 {
    public final ViewGroup host;
    public final DisplayMetrics displayMetrics;
    /**
     * Set only by the two constructors, so it always matches the host type that was passed in.
     */
    public final int mode;

    public ViewPagerPreloadAdapter(@NonNull ViewPager2Layout view) {
        mode = 0;
        this.host = view;
        this.displayMetrics = host.getResources().getDisplayMetrics();
    }

    public ViewPagerPreloadAdapter(@NonNull ViewPagerLayout view) {
        mode = 1;
        this.host = view;
        this.displayMetrics = host.getResources().getDisplayMetrics();
    }

    @Override
    public final void K(int position) {
        switch (mode) {
            case 0: {
                // An out-of-range position is ignored. Without an adapter the count is 0, so every
                // position is ignored.
                final int itemCount = n();
                if (position >= 0 && position < itemCount) {
                    ((ViewPager2Layout) host).getViewPager().c(position, true);
                }
                return;
            }
            default: {
                final int itemCount = n();
                if (position >= 0 && position < itemCount) {
                    ((ViewPagerLayout) host).getViewPager().setCurrentItem(position, true);
                }
                return;
            }
        }

    }

    @Override
    public final int l() {
        switch (mode) {
            case 0: {
                return ((ViewPager2Layout) host).getViewPager().getCurrentItem();
            }
            default: {
                return ((ViewPagerLayout) host).getViewPager().getCurrentItem();
            }
        }

    }

    @Override
    public final int n() {
        switch (mode) {
            case 0: {
                final RecyclerView.Adapter adapter = ((ViewPager2Layout) host).getViewPager().getAdapter();
                // ViewPager2 counts through a RecyclerView adapter, while the older pager uses a
                // PagerAdapter; both report 0 when no adapter is set.
                return adapter != null ? adapter.getItemCount() : 0;
            }
            default: {
                final PagerAdapter adapter = ((ViewPagerLayout) host).getViewPager().getAdapter();
                return adapter != null ? adapter.getCount() : 0;
            }
        }

    }

    @NonNull
    @Override
    public final DisplayMetrics o() {
        // Both modes return the metrics captured in the constructor, so resource changes made
        // after construction are not seen here.
        switch (mode) {
            case 0: {
                return displayMetrics;
            }
            default: {
                return displayMetrics;
            }
        }
    }

}
