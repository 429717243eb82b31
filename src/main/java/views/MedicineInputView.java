package views;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.EventAutoCompleteView;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import java.util.ArrayList;
import java.util.List;

/**
 * The medicine name field of an editor: it offers the stored medicines and turns the typed name
 * into a medicine, creating one for a new name.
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
            if (recipe != null) {
                recipe.medicine = findMedicine(null);
            }
        });
    }

    /**
     * Reloads the stored medicines into the field's list.
     */
    public final void prepare() {
        List<String> names = new ArrayList<>();
        for (Medicine medicine : e_2.a_5.getMedicines()) {
            names.add(medicine.name);
        }
        medicineInput.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_dropdown_item_1line, names));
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
