package app.ui.dialogs;

/**
 * A row of the app's own options dialog, declared with what app.picker.DispatchClickListener's
 * kind 13 uses; the app never builds that kind.
 */
public final class OptionViewHolder {
    public OptionsDialogFragment dialog;
}
