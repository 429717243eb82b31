package views;

import androidx.appcompat.app.ActionBar;

/**
 * The title bar of an editor screen: the support action bar, with the calls the editors make on it.
 */
public final class StoredValueResolved {
    public final ActionBar actionBar;

    public StoredValueResolved(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public final void setHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public final void setTitleResource(int resId) {
        actionBar.setTitle(resId);
    }

    public final void setTitleText(CharSequence title) {
        actionBar.setTitle(title);
    }
}
