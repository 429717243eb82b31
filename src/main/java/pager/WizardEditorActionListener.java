package pager;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Leaves the medicine name's keyboard action to the default handling (done closes the keyboard).
 */
public final class WizardEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
