package app.div.border;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Declaration for a layout SDK's looping pager, named by a merged scroll listener in a branch the
 * app never takes.
 */
public class x_2 {
    public ViewPager2 viewPager;
}
