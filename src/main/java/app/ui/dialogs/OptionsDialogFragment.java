package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import callbacks.DialogCallback;

/**
 * The app's own dialog of options that hands the chosen one to its callback, declared with what
 * app.picker.DispatchClickListener's kind 13 uses; the app never builds that kind.
 */
public class OptionsDialogFragment extends DialogFragment {
    public DialogCallback callback;
}
