package viewcompat;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands insets on to the children of a view.
 */
public final class InsetsDispatcher {
    private InsetsDispatcher() {
    }

    /** Children that are InsetsListener views get the insets. */
    public static void dispatch(View view, WindowInsetsWrapper insets) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof InsetsListener) {
                    ((InsetsListener) child).onApplyWindowInsets(child, insets);
                }
            }
        }
    }
}
