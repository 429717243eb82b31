package app.ui2;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarEntry extends AppBarLayout.Behavior.DragCallback {

    public final boolean expanded;

    /**
     * Fixed at construction and never changed afterwards.
     */
    public AppBarEntry(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The app bar may be dragged only while collapsing is enabled.
     */
    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return expanded;
    }
}
