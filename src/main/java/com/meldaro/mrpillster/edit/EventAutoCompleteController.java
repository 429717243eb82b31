/*
 * Drives the medicine-name autocomplete field of an edit screen. The dropdown is filled with the
 * database's sorted medicines plus a trailing "add new" entry, and picks from it are handled here.
 * The typed name becomes a Medicine, and a new one is created and saved when no stored medicine
 * has that name. initialize wires the adapter and listeners; initializeController and onDataChange
 * refill the field from an IconItem, and invalidate rebuilds the list. allItems is shared by the
 * adapter and the touch listener, so every rebuild clears and refills that same list.
 */
package com.meldaro.mrpillster.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AutocompleteAdapter;
import com.meldaro.mrpillster.components.view.EventAutoCompleteView;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.medicine.EditMedicineActivity;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.IconItem;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.utils.FlavorUtils;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventAutoCompleteController {
    private Activity activity;
    /**
     * Backing list given to each new adapter; the same instance is reused across rebuilds.
     */
    List<Medicine> allItems = new ArrayList<>();
    /**
     * Sent as the starting name when the add-medicine screen opens. No method in this class writes
     * it, but it is package-visible.
     */
    String cachedTitle = "";

    private EventAutoCompleteView actvItems;

    public EventAutoCompleteController(@NonNull Activity activity) {
        this.activity = activity;
        this.actvItems = activity.findViewById(R.id.actvDrugName);
    }

    @NonNull
    private AutocompleteAdapter getAutoCompleteAdapter() {
        allItems.clear();
        allItems.addAll(HelperFactory.getHelper().getSortedMedicines());
        allItems.add(new Medicine(-7, "- " + activity.getString(R.string.add_new) + " -"));
        return new AutocompleteAdapter(activity, allItems, false);
    }

    public void clear() {
        actvItems.setText("");
        actvItems.setHint(activity.getString(R.string.type_name));
    }

    public void disableController() {
        //disable add medicine name button
        View btnAddMedicine = activity.findViewById(R.id.bAddMedicine);
        // The cast requires the view with this id to be an ImageView.
        Utils.disableImageView((ImageView) btnAddMedicine);
        Utils.disableEditText(actvItems);
    }

    @NonNull
    public View getEventField() {
        return actvItems;
    }

    @SuppressLint("ResourceType")
    @Nullable
    public IconItem getEventFromController(@NonNull String error) {
        boolean isFlavorChina = FlavorUtils.isHuaweiChina();
        CharSequence newName = actvItems.getText().toString();
        if (com.meldaro.mrpillster.utils.TextUtils.isEmpty(newName.toString())) {
            if (isFlavorChina) {
                Drawable icon = AppCompatResources.getDrawable(activity, R.drawable.ic_error_18dp);
                DrawableCompat.setTint(icon, Utils.getColorFromCurrentTheme(activity.getTheme(), R.attr.colorAccent));
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                actvItems.setError(error, icon);
            } else {
                actvItems.setError(error);
            }
            return null;
        } else {
            Medicine medicine = HelperFactory.getHelper().getMedicineByName(newName.toString());
            if (medicine == null) {
                //create new medicine
                medicine = new Medicine();
                medicine.setName(newName.toString());
                HelperFactory.getHelper().create(medicine, Medicine.class);
            }
            return medicine;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initialize(@Nullable final EventSchedule eventSchedule) {
        actvItems.setAdapter(getAutoCompleteAdapter());
        actvItems.setThreshold(0);


        // Opens the full list on any touch while items exist. Returning false lets the field still
        // handle the touch for focus and cursor.
        actvItems.setOnTouchListener((v, event) -> {
            if (allItems.size() > 0) {
                actvItems.showDropDown();
            }
            return false;
        });

        //set listeners for autocomplete
        actvItems.setOnItemClickListener((parent, view, position, id) -> {
            IconItem item = (IconItem) parent.getItemAtPosition(position);
            // The -7 sentinel opens the medicine editor with request code 100 and clears the text,
            // so the sentinel's label does not stay in the field.
            if (item.getId() == -7) {
                Intent intent = new Intent(activity, EditMedicineActivity.class);
                intent.putExtra(
                        "com.meldaro.mrpillster.add_medicine", cachedTitle);
                activity.startActivityForResult(intent, 100);
                actvItems.setText("");
            } else {
                // For recipe schedules the picked medicine is written straight into the schedule
                // object.
                if (eventSchedule != null && eventSchedule.isRecipe()) {
                    Recipe recipe = (Recipe) eventSchedule;
                    recipe.medicine = (Medicine) parent.getAdapter().getItem(position);
                }
            }
            actvItems.dismissDropDown();
            Utils.hideKeyboard(actvItems);
        });

        actvItems.addTextChangedListener(new EventNameTextWatcher(this, eventSchedule));

    }

    /**
     * Looks the field up again, then rebuilds the list so newly saved medicines appear. The cursor
     * moves to the end of the title, and the dropdown is closed after setText. A null hint leaves
     * the current hint unchanged.
     */
    public void initializeController(@NonNull IconItem iconItem, @Nullable String hint) {
        actvItems = activity.findViewById(R.id.actvDrugName);
        actvItems.setAdapter(getAutoCompleteAdapter());
        actvItems.setText(iconItem.getTitle());
        actvItems.setSelection(iconItem.getTitle().length());
        actvItems.dismissDropDown();
        if (hint != null) {
            actvItems.setHint(hint);
        }
    }

    public void invalidate() {
        actvItems.setAdapter(getAutoCompleteAdapter());
    }

    @NonNull
    public IconItem onDataChange(@NonNull Intent data) {
        IconItem medicine = (IconItem) data.getSerializableExtra("com.meldaro.mrpillster.entity");
        initializeController(medicine, null);
        return medicine;
    }

    public void setMedicineName(@NonNull String name) {
        actvItems.setText(name);
    }

}
