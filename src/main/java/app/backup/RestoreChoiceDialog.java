/*
 * Builds the restore choice dialog and the confirmation shown before any restore. The Drive button
 * maps to RestoreChoiceClickListener action 0 and the file button to action 1, both tied to the
 * BackupFragment found by its class-name tag. showConfirmDialog runs the given Runnable through
 * DialogClickListener only on the yes button.
 */
package app.backup;

import android.app.AlertDialog;
import android.view.View;

import com.meldaro.mrpillster.R;

import app.ui.DialogClickListener;
import app.ui.dialogs.BaseDialogFragment;

public class RestoreChoiceDialog extends BaseDialogFragment {
    @Override
    public final View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_backup_restore, null);
        BackupFragment fragment = (BackupFragment) getFragmentManager().findFragmentByTag(BackupFragment.class.getName());
        View controllerView = view.findViewById(R.id.restore_drive_button);
        controllerView.setOnClickListener(new RestoreChoiceClickListener(this, fragment, 0));
        // Hidden when c_2.w0() returns false, which leaves only the file restore.
        if (!com.bumptech.glide.c_2.w0()) {
            controllerView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.restore_file_button).setOnClickListener(new RestoreChoiceClickListener(this, fragment, 1));
        return view;
    }

    public final void showConfirmDialog(Runnable runnable) {
        // Uses this dialog's activity, so it must be called before the dialog is dismissed; the no
        // button just closes the alert.
        new AlertDialog.Builder(getActivity(), 2132017568)
                .setTitle(R.string.dialog_title_attention).setMessage(R.string.dialog_message_restore_warning)
                .setNegativeButton(R.string.button_title_no, null)
                .setPositiveButton(R.string.button_title_yes, new DialogClickListener(runnable, 3))
                .show();
    }
}
