package editing;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.measures.MeasureViewHolder;
import app.ui.listeners.ProfileSelectorDialog;

import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.entities.common.Profile;

/**
 * Touch handler merged from several views; kind picks the one.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 8: {
                // The course field of a new medication lists the courses of the chosen profile.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditMedicationActivity activity = (EditMedicationActivity) target;
                    Bundle arguments = new Bundle();
                    arguments.putInt("com.meldaro.mrpillster.profile_id", ((Profile) activity.profileSpinner.getSelectedItem()).id);
                    ProfileSelectorDialog dialog = new ProfileSelectorDialog();
                    dialog.setArguments(arguments);
                    dialog.show(activity.getSupportFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
                }
                return true;
            }
            case 9: {
                // The handle of a measure type row starts dragging the row.
                MeasureViewHolder holder = (MeasureViewHolder) target;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    holder.adapter.sizeHelper.startDrag(holder);
                }
                return false;
            }
            default:
                return false;
        }
    }
}
