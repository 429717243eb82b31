/*
 * Shows a bottom sheet where the user enters values and a free-text comment for one measure, then
 * hands the measure back to the caller. `setMeasure` must be called before the sheet builds its
 * content. `getContentView` then attaches a `MeasureValueEditController` to the inflated view and
 * registers this dialog as its key-press callback. The save button and the controller's
 * `onEditComplete` both lead into `completeMeasure`, which stores the comment on the measure,
 * passes it to the `ToggleEventCallback` and dismisses. Every dismissal, saved or not, reports
 * `DISMISS` to the optional listener.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.components.bottomsheets.EventInDayBottomSheetDialog;
import com.meldaro.mrpillster.edit.measures.KeyPressCallback;
import com.meldaro.mrpillster.edit.measures.MeasureValueEditController;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.navigation.ToggleEventCallback;
import com.meldaro.mrpillster.widgets.todaylist.OnDismissListener;

public class MeasureValueBottomSheetDialog extends AbstractBottomSheetDialog implements KeyPressCallback {
    private EditText fieldEventComments;

    private Measure measure;
    private MeasureValueEditController measureValueEditController;

    private ToggleEventCallback callback;
    private OnDismissListener onDismissListener;

    /**
     * When the controller refuses the current values, nothing happens and the sheet stays open;
     * the comment is not written either.
     */
    private void completeMeasure(@Nullable String comments) {
        if (measureValueEditController.canSetMeasureValues()) {
            if (callback != null) {
                // The measure is handed on as an `Event` reference, so the comment is written onto
                // the same object given to `setMeasure`.
                Event event = measure;
                event.comments = comments;
                callback.toggleEvent(event);
            }
            // `dismissAllowingStateLoss` lets the sheet close even if the host has already saved
            // its instance state.
            dismissAllowingStateLoss();
        }
    }

    private void initializeView(@NonNull View root) {
        // A fresh controller is made each time the view is built, so it is always bound to the
        // current root and measure.
        measureValueEditController = new MeasureValueEditController();
        measureValueEditController.setKeyPressCallback(this);
        measureValueEditController.initialize(root, measure);

        fieldEventComments = (EditText) root.findViewById(R.id.bottom_sheet_event_comments);
        // The comment field starts with the measure's existing comment, so saving without edits
        // keeps it.
        fieldEventComments.setText(measure.comments);
        ((TextView) root.findViewById(R.id.bottom_sheet_event_name)).setText(measure.measureType.name);
        // The save button reads the comment field at click time, not when the view is built.
        root.findViewById(R.id.bottom_sheet_event_save).setOnClickListener(this::completeFromComments);
        root.requestFocus();
    }

    private void completeFromComments(View v) {
        completeMeasure(fieldEventComments.getText().toString());
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(getContext(), 2131558610, null);
        // `measure` is null if the fragment was rebuilt without a new `setMeasure` call, as the
        // existing comment notes.
        if (measure == null) {
            // Recreated by the system without setMeasure: there is nothing to show.
            dismissAllowingStateLoss();
            return contentView;
        }
        initializeView(contentView);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 2132017506);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // These flags let the sheet wake the screen, stay on, and appear over the lock screen.
        dialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDismissListener != null) {
            // This also fires after a successful save, because `completeMeasure` ends by
            // dismissing.
            onDismissListener.onDismiss(EventInDayBottomSheetDialog.EventActionClicks.DISMISS);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onEditComplete() {
        completeMeasure(fieldEventComments.getText().toString());
    }

    /**
     * Must run before the dialog is shown; otherwise `getContentView` finds no measure and
     * dismisses at once.
     */
    public void setMeasure(@NonNull Measure measure, @NonNull ToggleEventCallback callback,
                           @Nullable OnDismissListener onDismissListener) {
        this.measure = measure;
        this.callback = callback;
        this.onDismissListener = onDismissListener;
    }
}
