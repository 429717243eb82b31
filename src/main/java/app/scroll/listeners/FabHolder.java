package app.scroll.listeners;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A screen with an add button that hides while its list scrolls down.
 */
public interface FabHolder {
    FloatingActionButton getFab();
}
