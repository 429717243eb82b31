package selection;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import base.RecipeEditor;

import com.meldaro.mrpillster.edit.units.medicines.EditMedicineUnitActivity;

import eventtimes.EventClickListener;

/**
 * The unit list of an editor. Its last row adds a unit: it opens the unit editor for request 101
 * and puts the previous choice back.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RecipeEditor editor;
    public final Spinner spinner;
    public EventClickListener clickListener;
    public int lastPosition;

    public ItemSelectedListener(RecipeEditor editor, Spinner spinner) {
        this.editor = editor;
        this.spinner = spinner;
        this.lastPosition = spinner.getSelectedItemPosition();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getAdapter().getCount() - 1) {
            editor.startActivityForResult(new Intent(editor, EditMedicineUnitActivity.class), 101);
            spinner.setSelection(lastPosition);
        } else {
            lastPosition = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
