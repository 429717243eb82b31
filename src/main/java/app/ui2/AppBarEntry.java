package app.ui2;

import com.google.android.material.appbar.e_2;

public final class AppBarEntry extends e_2 {

    public final boolean expanded;

    /**
     * Fixed at construction and never changed afterwards.
     */
    public AppBarEntry(boolean expanded) {
        this.expanded = expanded;
    }
}
