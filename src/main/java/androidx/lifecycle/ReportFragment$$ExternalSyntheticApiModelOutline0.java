/*
 * Static helpers that each make one platform API call: creating WindowInsets builders, either
 * empty or seeded from existing insets, casting to the controllable-insets listener type, wrapping
 * a map in TouchDelegateInfo, and setting EditorInfo MIME types. No state is shared.
 */
package androidx.lifecycle;

import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

/* synthetic */ public final class ReportFragment$$ExternalSyntheticApiModelOutline0 {
    /* synthetic */ public static WindowInsets.Builder m(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /* synthetic */ public static WindowInsetsController.OnControllableInsetsChangedListener m(Object obj) {
        // A non-listener object throws ClassCastException here, while null passes through
        // unchanged.
        return (WindowInsetsController.OnControllableInsetsChangedListener) obj;
    }

    /* synthetic */ public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /* synthetic */ public static WindowInsets.Builder m() {
        return new WindowInsets.Builder();
    }

    /* synthetic */ public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // The array reference is stored directly, so later edits to the caller's array show
        // through editorInfo.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
