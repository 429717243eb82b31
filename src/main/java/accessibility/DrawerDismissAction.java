package accessibility;

import android.view.View;

/**
 * Accessibility action that closes an open drawer.
 */
public interface DrawerDismissAction {
    boolean closeDrawer(View view);
}
