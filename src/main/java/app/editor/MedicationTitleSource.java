/*
 * Adapts the edit-medication screen into an IAdaptable entry with a fixed id of 0 and a title
 * taken from the screen's current recipe.
 */
package app.editor;

import com.meldaro.mrpillster.components.common.IAdaptable;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;

public final class MedicationTitleSource implements IAdaptable {

    public final EditMedicationActivity activity;

    public MedicationTitleSource(EditMedicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final String getTitle() {
        // Before a recipe exists the title is the new-medication string; after that it is the
        // medicine name, read again on every call.
        return activity.recipe == null ? activity.getString(R.string.dialog_medication_new) : activity.recipe.medicine.name;
    }

}
