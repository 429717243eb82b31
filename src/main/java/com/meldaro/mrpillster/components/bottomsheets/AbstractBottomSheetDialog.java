/*
 * Lets the base class build the bottom sheet dialog, then puts the subclass's view into it.
 * getContentView runs again for each dialog created, always after the base dialog exists.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet whose content comes from the subclass.
 */
public abstract class AbstractBottomSheetDialog extends BottomSheetDialogFragment {

    public abstract View getContentView();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(getContentView());
        return dialog;
    }
}
