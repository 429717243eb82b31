package android.support.v4.view;

/**
 * Stand-in for the old support library's PagerAdapter, which material-calendarview 1.4.3
 * extends: it is the androidx PagerAdapter.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
