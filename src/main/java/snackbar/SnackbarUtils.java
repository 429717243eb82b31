package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A snackbar of the app: a message under a view, with an optional action.
 */
public final class SnackbarUtils implements TransientBar {
    public final Snackbar snackbar;

    public SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * duration is a Snackbar length: -1 short, 0 long, -2 until dismissed.
     */
    public static SnackbarUtils make(View view, CharSequence message, int duration) {
        return new SnackbarUtils(Snackbar.make(view, message, duration));
    }

    public final SnackbarUtils setAction(int textId, View.OnClickListener listener) {
        snackbar.setAction(textId, listener);
        return this;
    }

    public final void show() {
        snackbar.show();
    }

    @Override
    public final void dispatchDismiss(int event) {
        snackbar.dismiss();
    }
}
