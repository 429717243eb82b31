package views;

import android.app.Activity;
import android.content.Intent;

import app.ui.adapters.MedicineFilter;
import app.ui.adapters.MedicineSpinnerAdapter;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.EventAutoCompleteView;
import com.meldaro.mrpillster.edit.medicine.EditMedicineActivity;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import java.util.ArrayList;

/**
 * The medicine name field of an editor: it offers the stored medicines, and last a row that opens
 * the medicine editor (request 100) with the typed name. A typed name that is not stored becomes a
 * new medicine.
 */
public final class MedicineInputView {
    public final Activity host;
    public final EventAutoCompleteView medicineInput;
    public Recipe recipe;

    public MedicineInputView(Activity host) {
        this.host = host;
        this.medicineInput = host.findViewById(R.id.actvDrugName);
        medicineInput.setThreshold(0);
        medicineInput.setOnItemClickListener((parent, view, position, id) -> {
            Medicine medicine = (Medicine) parent.getItemAtPosition(position);
            if (medicine.id == -7) {
                Intent intent = new Intent(host, EditMedicineActivity.class);
                intent.putExtra("com.meldaro.mrpillster.add_medicine", medicineInput.getText().toString());
                medicineInput.setText("");
                host.startActivityForResult(intent, 100);
            } else if (recipe != null) {
                recipe.medicine = medicine;
            }
        });
    }

    /**
     * Reloads the stored medicines into the field's list.
     */
    public final void prepare() {
        ArrayList<Medicine> medicines = new ArrayList<>(e_2.a_5.getMedicines());
        Medicine add = new Medicine();
        add.id = -7;
        add.name = "- " + host.getString(R.string.menu_add_medicine) + " -";
        medicines.add(add);
        MedicineSpinnerAdapter adapter = new MedicineSpinnerAdapter(host, new ArrayList<>(medicines), false);
        adapter.items = medicines;
        adapter.filter = new MedicineFilter(adapter);
        medicineInput.setAdapter(adapter);
    }

    public final void setMedicineName(Medicine medicine, String hint) {
        medicineInput.setHint(hint);
        if (medicine != null) {
            medicineInput.setText(medicine.name);
            medicineInput.setSelection(medicineInput.getText().length());
            medicineInput.dismissDropDown();
        }
    }

    /**
     * The recipe that takes the medicine picked from the list, or null.
     */
    public final void bindMedicine(Recipe recipe) {
        this.recipe = recipe;
    }

    /**
     * The medicine of the typed name: the stored one, or a new one stored now. A blank name shows
     * the error and gives null.
     */
    public final Medicine findMedicine(String error) {
        String name = medicineInput.getText().toString().trim();
        if (name.isEmpty()) {
            medicineInput.setError(error);
            return null;
        }
        for (Medicine medicine : e_2.a_5.getMedicines()) {
            if (name.equals(medicine.name)) {
                return medicine;
            }
        }
        Medicine medicine = new Medicine();
        medicine.name = name;
        e_2.a_5.createEntity(medicine, Medicine.class);
        return medicine;
    }
}
