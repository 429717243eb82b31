package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.dispatch3.ActionRunnable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's dialogs: a bottom sheet that shows the view built by the subclass and opens
 * in the state given by getSheetState once it is shown.
 */
public abstract class BaseDialogFragment extends BottomSheetDialogFragment {

    /**
     * Builds the content of the sheet; called each time the dialog is created.
     */
    public abstract View createView();

    /**
     * The state the sheet is put in after it is shown; fully expanded by default.
     */
    public int getSheetState() {
        return BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View contentView = createView();
        dialog.setContentView(contentView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                contentView.post(new ActionRunnable(6, BaseDialogFragment.this, dialog.getBehavior()));
            }
        });
        return dialog;
    }
}
