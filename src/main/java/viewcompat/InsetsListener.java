package viewcompat;

import android.view.View;

/**
 * Applies window insets to a view.
 */
public interface InsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
