package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import callbacks.DialogCallback;

/**
 * Declaration for a dead branch of app.picker.DispatchClickListener: a dialog of options that
 * hands the chosen one to its callback.
 */
public class OptionsDialogFragment extends DialogFragment {
    public DialogCallback callback;
}
