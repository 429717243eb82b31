/*
 * Edits one measure's value in a styled dialog sheet. A MeasureEditor binds the value fields, and
 * this sheet adds a comments field and the type's name as the title. The save button and the
 * editor's onDone both go through saveComments. The window flags let the dialog turn the screen
 * on, keep it on and show over the lock screen.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.edit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.bottomsheets.BaseBottomSheet;
import com.meldaro.mrpillster.edit.measure.DoneListener;
import com.meldaro.mrpillster.edit.measure.MeasureEditor;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.interfaces.Selectable;

/**
 * Sheet for editing a measure value.
 */

public final class EditMeasureValueSheet extends BaseBottomSheet implements DoneListener {

    /**
     * Set in createContentView; onDone and the save button read its text at the moment they are
     * used.
     */
    EditText commentsField;

    private Measure measure;
    private Selectable saveListener;

    private MeasureEditor editor;

    /**
     * Does nothing, and leaves the sheet open, while editor.validate() fails. Once validation
     * passes, the comments are stored and the listener is told, but only when a listener exists.
     * In both of those cases the sheet then closes.
     */
    @SuppressWarnings("ConstantConditions")
    final void saveComments(String comments) {
        if (editor.validate()) {
            if (saveListener != null) {
                measure.comments = comments;
                saveListener.onSelected(measure);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View createContentView() {
        @SuppressLint("InflateParams")
        View view = View.inflate(getContext(), R.layout.bottom_sheet_edit_measure_value, null);
        if (measure == null) {
            // Recreated by the system without the measure: there is nothing to show.
            dismissAllowingStateLoss();
            return view;
        }

        // A new editor is bound for each content view, with the measure that setMeasure gave.
        editor = new MeasureEditor();
        // Routes the editor's done action to onDone, which saves just as the button does.
        editor.listener = this;
        editor.bind(view, measure);

        // comments field
        commentsField = (EditText) view.findViewById(R.id.field_event_comments);
        commentsField.setText(measure.comments);

        // measure name
        ((TextView) view.findViewById(R.id.add_measure_value_title)).setText(measure.measureType.name);

        // save button
        view.findViewById(R.id.add_measure_value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveComments(commentsField.getText().toString());
            }
        });

        view.requestFocus();

        return view;
    }

    /**
     * Call this before the sheet's view is created; the measure is read only in createContentView,
     * which closes the sheet when there is none.
     */
    public final void setMeasure(Measure measure, Selectable saveListener) {
        this.measure = measure;
        this.saveListener = saveListener;
    }

    @Override
    public final void onDone() {
        // Saves with the text that is in the comments field when the editor reports done.
        saveComments(commentsField.getText().toString());
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // Set in onCreate so that the style is applied before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle state) {
        Dialog dialog = super.onCreateDialog(state);
        // The flags are added to the window of the dialog built by the superclass before it is
        // returned.
        dialog.getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        return dialog;
    }
}
