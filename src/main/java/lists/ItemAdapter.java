package lists;

import callbacks.DialogCallback;

/**
 * The app's own pick list that hands the picked item to its callback, declared with what
 * app.picker.DispatchClickListener's kind 5 uses; the app never builds that kind.
 */
public final class ItemAdapter {
    public DialogCallback callback;
}
