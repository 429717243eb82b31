package lists;

import callbacks.DialogCallback;

/**
 * Declaration for a dead branch of app.picker.DispatchClickListener: a pick list that hands the
 * picked item to its callback.
 */
public final class ItemAdapter {
    public DialogCallback callback;
}
