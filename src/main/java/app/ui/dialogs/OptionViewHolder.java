package app.ui.dialogs;

/**
 * Declaration for a dead branch of app.picker.DispatchClickListener: a row of an options dialog.
 */
public final class OptionViewHolder {
    public OptionsDialogFragment dialog;
}
