/*
 * Builds the backup choice dialog. The first button checkpoints the database and starts an upload
 * through BackupConfirmClickListener action 0. The second shares a local copy through action 1.
 */
package app.backup;

import android.view.View;

import com.meldaro.mrpillster.R;

import app.ui.dialogs.BaseDialogFragment;

public class BackupChoiceDialog extends BaseDialogFragment {
    @Override
    public final View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_backup_export, null);
        // This finds the fragment only if it was added with its class name as the tag; otherwise
        // both listeners get null.
        BackupFragment fragment = (BackupFragment) getFragmentManager().findFragmentByTag(BackupFragment.class.getName());
        View controllerView = view.findViewById(R.id.backup_drive_button);
        controllerView.setOnClickListener(new BackupConfirmClickListener(this, fragment, 0));
        // The upload button is hidden when c_2.w0() returns false; the file button always stays.
        if (!com.bumptech.glide.c_2.w0()) {
            controllerView.setVisibility(View.GONE);
        }
        view.findViewById(R.id.backup_file_button).setOnClickListener(new BackupConfirmClickListener(this, fragment, 1));
        return view;
    }
}
