package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.reminder.Listener;
import app.widget.DismissCallback;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.measures.Measure;

import reminders.ReminderPanel;

/**
 * Takes a measurement: its value and a comment. Saving hands the measure to the listener, which
 * takes it.
 */
public final class CommentDialog extends DialogFragment {
    public Measure measure;
    public Listener listener;
    public String comment;
    /** The widget screen that opened the dialog; it closes with the dialog. */
    public DismissCallback callback;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (measure == null) {
            // Recreated by the system without the measure: there is nothing to show.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 24, 48, 0);
        ReminderPanel panel = new ReminderPanel();
        panel.event = measure;
        panel.addInputs(content);
        EditText commentInput = new EditText(requireContext());
        commentInput.setHint(R.string.comment_input_title);
        commentInput.setText(comment != null ? comment : measure.comments);
        content.addView(commentInput);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(measure.measureType.name)
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create();
        // The dialog stays open while the value is wrong.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (!panel.validate()) {
                return;
            }
            measure.comments = commentInput.getText().toString();
            // The listener takes the measure and saves it, as it does for a tap on a medication.
            listener.onItemChanged(measure);
            dialog.dismiss();
        }));
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            ((Activity) callback).finish();
        }
    }
}
