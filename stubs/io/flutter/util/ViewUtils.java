package io.flutter.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Flutter view helpers that the app's merged callbacks call: a walk over a view
 * tree, and the test whether a view is of one of some types.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** True when the visitor accepts the view or a view below it. */
    public static boolean traverseHierarchy(View view, ViewVisitor visitor) {
        if (view == null) {
            return false;
        }
        if (visitor.run(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (traverseHierarchy(group.getChildAt(i), visitor)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the view is an instance of one of the types. */
    public static boolean b(Class[] types, View view) {
        for (Class type : types) {
            if (type.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /** Looks at one view of a walk. */
    public interface ViewVisitor {
        boolean run(View view);
    }
}
